/*
 * Handles a lobby request to add a bot. When the server has room, it counts one more player, has
 * the game config create the bot's description, and broadcasts that description to every client
 * over TCP.
 */
package com.daltevex.frutiverse.server.net.handler.lobby;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.lobby.AddBotRequest;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.server.GameConfig;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;

public class AddBotRequestHandler implements Handler<AddBotRequest> {

    private final Sender sender;
    private final GameServer gameServer;

    public AddBotRequestHandler(Sender sender, GameServer gameServer) {
        this.sender = sender;
        this.gameServer = gameServer;
    }

    @Override
    public void handle(Connection connection, AddBotRequest object) {
        // A full server drops the request silently, so the player count and the config stay
        // unchanged and no reply goes to the requester.
        if (gameServer.isFull()) {
            return;
        }
        gameServer.incPlayers();
        GameConfig gameConfig = gameServer.getGameConfig();
        PlayerDescription bot = gameConfig.addBot();
        sender.sendToAllTCP(bot);
    }
}
