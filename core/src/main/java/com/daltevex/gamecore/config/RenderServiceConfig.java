/*
 * Supplies the screen classes to register, the one to show first, and the GUI class used for
 * pausing.
 */
package com.daltevex.gamecore.config;

import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;

public interface RenderServiceConfig {

    Class<? extends AbstractScreen>[] getScreens();

    Class<? extends AbstractScreen> getStartScreen();

    Class<? extends AbstractGui> getPauseGui();
}
