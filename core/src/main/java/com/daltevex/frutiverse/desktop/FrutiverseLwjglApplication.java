/*
 * LWJGL application whose shorter constructor builds a FrutiverseLwjglGraphics from the
 * configuration and passes it on to the three-argument constructor, so the launchers get that
 * graphics implementation instead of the backend's default.
 */
package com.daltevex.frutiverse.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.lwjgl.FrutiverseLwjglGraphics;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglGraphics;

public class FrutiverseLwjglApplication extends LwjglApplication {
    public FrutiverseLwjglApplication(ApplicationListener listener, LwjglApplicationConfiguration config) {
        this(listener, config, new FrutiverseLwjglGraphics(config));
    }

    public FrutiverseLwjglApplication(ApplicationListener listener, LwjglApplicationConfiguration config, LwjglGraphics graphics) {
        super(listener, config, graphics);
    }
}
