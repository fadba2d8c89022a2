/*
 * Shared renderer that draws nothing and wraps a null object, with zIdx left at 0. The first
 * getInstance call must run on a thread with a registered context, because construction reads
 * services.
 */
package com.daltevex.gamecore.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daltevex.gamecore.world.object.GameObject;

public class EmptyRenderer extends AbstractRenderer<GameObject> {

    private static EmptyRenderer instance = null;

    private EmptyRenderer() {
        super(null);
    }

    public static EmptyRenderer getInstance() {
        if (instance == null) {
            synchronized (EmptyRenderer.class) {
                if (instance == null)
                    instance = new EmptyRenderer();
            }
        }
        return instance;
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {

    }
}
