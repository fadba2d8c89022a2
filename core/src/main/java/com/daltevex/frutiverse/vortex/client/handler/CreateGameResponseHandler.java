/*
 * Handles the server's answer to a create-game request by connecting to and joining the game
 * server at the returned URL, port and id through MultiplayerManagementService. If that throws
 * ConnectionException, the stack trace is printed and the render thread is asked to return to
 * MenuScreen with an error message.
 */
package com.daltevex.frutiverse.vortex.client.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.ui.gui.menu.MessageGui;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.vortex.protocol.CreateGameResponse;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.service.RenderService;

public class CreateGameResponseHandler implements Handler<CreateGameResponse> {
    @Override
    public void handle(Connection connection, CreateGameResponse response) {
        MultiplayerManagementService managementService = ContextManager.getService(MultiplayerManagementService.class);
        try {
            // The connection attempt runs directly in this call, and only the failure path is
            // deferred to the render thread.
            managementService.connectAndJoin(response.getServerUrl(), response.getPort(), response.getServerId());
        } catch (ConnectionException e) {
            e.printStackTrace();
            // As FindGameGui does on the render thread: back to the menu with an error message.
            Gdx.app.postRunnable(() -> {
                RenderService renderService = ContextManager.getRenderService();
                renderService.setScreen(MenuScreen.class);
                // setGui returns the GUI instance it shows, so the message is set after the GUI is
                // displayed.
                MessageGui gui = renderService.setGui(MessageGui.class);
                gui.setMessage("Cannot connect to server.");
            });
        }
    }
}
