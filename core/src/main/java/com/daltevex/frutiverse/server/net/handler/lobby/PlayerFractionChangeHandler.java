/*
 * Applies a player's fraction change to the lobby's game config, then relays the same message to
 * all clients over TCP so that every lobby view shows the new fraction.
 */
package com.daltevex.frutiverse.server.net.handler.lobby;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerFractionChange;
import com.daltevex.frutiverse.server.GameConfig;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;

public class PlayerFractionChangeHandler implements Handler<PlayerFractionChange> {

    private final Sender sender;
    private final GameServer gameServer;

    public PlayerFractionChangeHandler(Sender sender, GameServer gameServer) {
        this.sender = sender;
        this.gameServer = gameServer;
    }

    @Override
    public void handle(Connection connection, PlayerFractionChange object) {
        GameConfig gameConfig = gameServer.getGameConfig();
        PlayerDescription description = gameConfig.getPlayer(object.getId());
        // An id with no matching player is ignored: nothing is changed and nothing is broadcast,
        // so clients never see a change the server did not record.
        if (description != null) {
            description.setFraction(object.getFraction());
            sender.sendToAllTCP(object);
        }
    }
}
