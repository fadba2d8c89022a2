/*
 * Contract for the top-level renderer: it is configured through init, forwards frames and resizes,
 * switches among screens by class, and changes the GUI of the current screen.
 */
package com.daltevex.gamecore.service;

import com.daltevex.gamecore.config.RenderServiceConfig;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;

public interface RenderService {

    void init(RenderServiceConfig config);

    void render(float delta);

    <T extends AbstractScreen> T getScreen(Class<T> screen);

    <T extends AbstractScreen> T setScreen(Class<T> screen);

    <T extends AbstractGui> T setGui(Class<T> gui);

    Class<? extends AbstractScreen> getCurrentScreen();

    void pause();

    void resize(int width, int height);
}
