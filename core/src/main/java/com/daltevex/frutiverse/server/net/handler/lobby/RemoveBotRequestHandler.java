/*
 * Removes a bot from the lobby's game config and lowers the server's player count only when that
 * removal succeeded. It then tells all clients over TCP that the id left the lobby.
 */
package com.daltevex.frutiverse.server.net.handler.lobby;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerLeftLobby;
import com.daltevex.frutiverse.net.protocol.lobby.RemoveBotRequest;
import com.daltevex.frutiverse.server.GameConfig;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;

public class RemoveBotRequestHandler implements Handler<RemoveBotRequest> {

    private final Sender sender;
    private final GameServer gameServer;

    public RemoveBotRequestHandler(Sender sender, GameServer gameServer) {
        this.sender = sender;
        this.gameServer = gameServer;
    }

    @Override
    public void handle(Connection connection, RemoveBotRequest object) {
        GameConfig gameConfig = gameServer.getGameConfig();
        boolean removed = gameConfig.removePlayer(object.getId());
        // Tying decPlayers to the result of removePlayer keeps the count in step with the config,
        // so a repeated request or an unknown id cannot lower the count.
        if (removed) gameServer.decPlayers();
        sender.sendToAllTCP(
                new PlayerLeftLobby(object.getId())
        );
    }
}
