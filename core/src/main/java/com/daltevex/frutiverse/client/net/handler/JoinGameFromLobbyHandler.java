/*
 * Moves the client from the lobby into a running game when the server sends JoinGameFromLobby. The
 * work is posted to libGDX's render thread, wrapped in a ContextThread. It creates the local
 * player from the message's ship and fruit snapshots, then switches the screen to GameScreen.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.screen.GameScreen;
import com.daltevex.frutiverse.net.protocol.core.JoinGameFromLobby;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.context.ContextThread;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.RenderService;

public class JoinGameFromLobbyHandler implements Handler<JoinGameFromLobby> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final RenderService renderService = ContextManager.getRenderService();

    @Override
    public void handle(Connection connection, JoinGameFromLobby join) {
        Gdx.app.postRunnable(new ContextThread() {
            @Override
            public void run() {
                // The player is created before the screen switch, so GameScreen is shown with the
                // local player already in place. Unlike JoinGameResponseHandler, this handler
                // creates no space and adds no game handlers.
                spaceService.createLocalPlayer(join.getShipSnapshot(), join.getFruitSnaphost());
                renderService.setScreen(GameScreen.class);
            }
        });
    }

}
