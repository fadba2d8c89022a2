/*
 * Sets up the game after the server answers a join request. On libGDX's render thread, inside a
 * ContextThread, it builds the space from the system snapshot and creates the local player from
 * the ship and fruit snapshots. It then registers the in-game message handlers on the
 * MultiplayerClient and finally shows GameScreen.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.net.MultiplayerClient;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.screen.GameScreen;
import com.daltevex.frutiverse.net.protocol.core.JoinGameResponse;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.context.ContextThread;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.RenderService;

public class JoinGameResponseHandler implements Handler<JoinGameResponse> {

    /**
     * Supplied through the constructor, unlike the services, which are looked up from
     * ContextManager when the handler is created.
     */
    private final MultiplayerClient client;
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final RenderService renderService = ContextManager.getRenderService();

    public JoinGameResponseHandler(MultiplayerClient client) {
        this.client = client;
    }

    @Override
    public void handle(Connection connection, JoinGameResponse resp) {
        Gdx.app.postRunnable(new ContextThread() {
            @Override
            public void run() {
                // The space exists before the local player is created in it and before any game
                // handlers are registered.
                spaceService.createSpace(resp.getSystemSnapshot());
                spaceService.createLocalPlayer(resp.getShipSnapshot(), resp.getFruitSnaphost());
                client.addGameHandlers();
                renderService.setScreen(GameScreen.class);
            }
        });
    }

}
