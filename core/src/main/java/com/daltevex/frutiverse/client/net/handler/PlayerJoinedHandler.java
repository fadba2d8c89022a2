/*
 * Adds another player to the client's space when the server reports a PlayerJoined. The whole
 * message goes to SpaceService.addOtherPlayer, but only later: the call runs from libGDX's render
 * thread inside a ContextThread before the next frame, not on the thread that called handle.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.core.PlayerJoined;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.context.ContextThread;
import com.daltevex.gamecore.net.Handler;

public class PlayerJoinedHandler implements Handler<PlayerJoined> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, PlayerJoined joined) {
        Gdx.app.postRunnable(new ContextThread() {
            @Override
            public void run() {
                spaceService.addOtherPlayer(joined);
            }
        });
    }

}
