/*
 * Provides a render service that does nothing, for running without a display. Here init, render
 * and create ignore their input, and every screen or GUI lookup or switch returns null.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.Game;
import com.daltevex.gamecore.config.RenderServiceConfig;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;
import com.daltevex.gamecore.service.RenderService;

public class HeadlessRenderService extends Game implements RenderService {

    public HeadlessRenderService() {
        // Do nothing
    }

    public void init(RenderServiceConfig config) {
        // Do nothing
    }

    @Override
    public void render(float delta) {
        // Do nothing
    }

    @Override
    public <T extends AbstractScreen> T getScreen(Class<T> screen) {
        return null;
    }

    @Override
    public <T extends AbstractScreen> T setScreen(Class<T> screen) {
        return null;
    }

    @Override
    public <T extends AbstractGui> T setGui(Class<T> gui) {
        return null;
    }

    @Override
    public Class<? extends AbstractScreen> getCurrentScreen() {
        return null;
    }

    @Override
    public void create() {
        // Do nothing
    }

}
