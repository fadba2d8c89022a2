/*
 * Moves the client into the lobby when the server sends EnterLobby, deferring all work to the
 * libGDX application thread. It builds the space from the enclosed system snapshot, registers the
 * in-game handlers, shows the menu screen with the lobby GUI, and fills that GUI from the message.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.net.MultiplayerClient;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.gui.menu.LobbyGui;
import com.daltevex.frutiverse.client.ui.screen.MenuScreen;
import com.daltevex.frutiverse.net.protocol.lobby.EnterLobby;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.RenderService;

public class EnterLobbyHandler implements Handler<EnterLobby> {

    private final RenderService renderService = ContextManager.getRenderService();

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    private final MultiplayerClient client;

    public EnterLobbyHandler(MultiplayerClient client) {
        this.client = client;
    }

    @Override
    public void handle(Connection connection, EnterLobby enter) {
        // The Thread instance is never started; postRunnable calls its run method on the
        // application thread.
        Gdx.app.postRunnable(new Thread() {
            @Override
            public void run() {
                spaceService.createSpace(enter.getSystemSnapshot());

                // This runs after createSpace, so game handlers that read the level find a space
                // already built.
                client.addGameHandlers();

                renderService.setScreen(MenuScreen.class);
                renderService.setGui(LobbyGui.class);

                LobbyGui lobby = renderService.getScreen(MenuScreen.class).getGui(LobbyGui.class);
                lobby.setServerId(enter.getServerId());
                lobby.setup(enter);
            }
        });
    }
}
