/*
 * Test version of the client. It keeps all of Frutiverse's setup, including the reconnect loop,
 * and only swaps the screen configuration. The list of screens and the pause GUI match the parent,
 * but the game opens on CreateTestServerScreen instead of MenuScreen.
 */
package com.daltevex.frutiverse.core;

import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.frutiverse.client.ui.screen.ConnectingScreen;
import com.daltevex.frutiverse.client.ui.screen.CreateTestServerScreen;
import com.daltevex.frutiverse.client.ui.screen.GameScreen;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.gamecore.config.RenderServiceConfig;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractScreen;

public class TestFrutiverse extends Frutiverse {
    public TestFrutiverse(Arguments arguments) {
        super(arguments);
    }

    @Override
    protected RenderServiceConfig getRenderServiceConfig() {
        return new RenderServiceConfig() {
            @SuppressWarnings("unchecked")
            @Override
            public Class<? extends AbstractScreen>[] getScreens() {
                // The same four screens as Frutiverse; only the start screen below differs.
                return new Class[]{GameScreen.class, MenuScreen.class, ConnectingScreen.class,
                        CreateTestServerScreen.class};
            }

            @Override
            public Class<? extends AbstractScreen> getStartScreen() {
                // Opens directly on the screen for creating a test server, skipping the menu.
                return CreateTestServerScreen.class;
            }

            @Override
            public Class<? extends AbstractGui> getPauseGui() {
                return ShipGui.class;
            }
        };
    }
}
