/*
 * Records a player's ready flag in the game config and relays the message to all clients over TCP.
 * It then starts the game once the config reports every player ready.
 */
package com.daltevex.frutiverse.server.net.handler.lobby;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerReady;
import com.daltevex.frutiverse.server.GameConfig;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;

public class PlayerReadyHandler implements Handler<PlayerReady> {

    private final Sender sender;
    private final GameServer gameServer;

    public PlayerReadyHandler(Sender sender, GameServer gameServer) {
        this.sender = sender;
        this.gameServer = gameServer;
    }

    @Override
    public void handle(Connection connection, PlayerReady object) {
        GameConfig gameConfig = gameServer.getGameConfig();
        PlayerDescription player = gameConfig.getPlayer(object.getId());
        if (player != null) player.setReady(object.isReady());

        sender.sendToAllTCP(object);

        // The check runs after the flag is stored, so the request that makes the last player ready
        // is the one that starts the game.
        if (gameConfig.allReady()) {
            gameServer.startGame();
        }
    }
}
