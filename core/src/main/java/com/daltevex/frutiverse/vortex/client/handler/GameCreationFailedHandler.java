/*
 * Reacts to a game-creation failure by posting a task to the libGDX render thread. That task
 * switches to MenuScreen and shows MessageGui with a fixed text.
 */
package com.daltevex.frutiverse.vortex.client.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.ui.gui.menu.MessageGui;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.vortex.protocol.GameCreationFailed;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.RenderService;

public class GameCreationFailedHandler implements Handler<GameCreationFailed> {
    @Override
    public void handle(Connection connection, GameCreationFailed fail) {
        // postRunnable defers the screen change to the render thread instead of doing it on the
        // caller's thread.
        Gdx.app.postRunnable(() -> {
            RenderService renderService = ContextManager.getRenderService();
            renderService.setScreen(MenuScreen.class);
            // The screen is set first, so the message GUI appears over the menu.
            MessageGui gui = renderService.setGui(MessageGui.class);
            gui.setMessage("Game creation failed.");
        });
    }
}
