/*
 * Starts the game on a client's request, but only while the server is in the LOBBY state. Requests
 * that arrive in any other state are ignored without a reply.
 */
package com.daltevex.frutiverse.server.net.handler.lobby;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.core.ServerState;
import com.daltevex.frutiverse.net.protocol.core.StartGameRequest;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.net.ConnectionsManager;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;
import com.daltevex.gamecore.service.EventBusService;

public class StartGameRequestHandler implements Handler<StartGameRequest> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    private final ConnectionsManager connectionsManager;
    private final Sender sender;
    private final GameServer gameServer;

    public StartGameRequestHandler(ConnectionsManager connectionsManager, Sender sender, GameServer gameServer) {
        this.connectionsManager = connectionsManager;
        this.sender = sender;
        this.gameServer = gameServer;
    }

    @Override
    public void handle(Connection connection, StartGameRequest object) {
        // Only the state check guards the start. The request's contents and the sending connection
        // are not examined, so any connected client can trigger it while the server is in the
        // lobby.
        if (gameServer.getState() != ServerState.LOBBY) return;

        gameServer.startGame();
    }
}
