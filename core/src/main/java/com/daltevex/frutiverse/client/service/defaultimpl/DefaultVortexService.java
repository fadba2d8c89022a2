/*
 * Client side of the Vortex server manager. It opens a ServersManagerClient connection, sends game
 * creation, join and server list requests, and caches the player and game counts passed in through
 * its setters. connect must run first, because client is assigned only there and every request
 * method calls it directly. stop marks the service stopped and stops the client, and a later
 * connect clears that flag again.
 */
package com.daltevex.frutiverse.client.service.defaultimpl;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.vortex.client.ServersManagerClient;
import com.daltevex.frutiverse.vortex.protocol.ClientsCount;
import com.daltevex.frutiverse.vortex.protocol.CreateGameRequest;
import com.daltevex.frutiverse.vortex.protocol.GamesCount;
import com.daltevex.frutiverse.vortex.protocol.JoinGameRequest;
import com.daltevex.frutiverse.vortex.protocol.ServersListRequest;
import com.daltevex.gamecore.net.client.ConnectionException;

public class DefaultVortexService implements VortexService {
    /**
     * Level 2 is libGDX's Logger.INFO, so the info message from a failed connect falls within this
     * logger's level.
     */
    private final Logger log = new Logger("ClieMng", 2);
    private final ClientConfigService configService;
    private ServersManagerClient client;
    private int playersCount;
    /**
     * Starts as an empty GamesCount so the count getters have an object to read before the first
     * update arrives.
     */
    private GamesCount gamesCount = new GamesCount();
    private boolean stopped = false;

    public DefaultVortexService(ClientConfigService configService) {
        this.configService = configService;
    }

    @Override
    public void connect(String url, int port) {

        try {
            // A reconnect stops the previous client before replacing it with a new one.
            if (client != null) {
                client.stop();
            }
            stopped = false;
            client = new ServersManagerClient(log);
            client.connect(url, port);
        } catch (ConnectionException e) {
            log.info("Cannot connect to Vortex");
        }
    }

    @Override
    public void createGame(int maxPlayers) {
        client.sendTCP(CreateGameRequest.builder()
                .playerName(configService.getString(ClientConfigService.Attributes.PLAYER_NAME))
                .maxPlayers(maxPlayers)
                .build());
    }

    @Override
    public void joinGame(String serverId) {
        client.sendTCP(new JoinGameRequest(serverId));
    }

    @Override
    public void requestServersList() {
        client.sendTCP(new ServersListRequest());
    }

    @Override
    public void setPlayersCount(ClientsCount count) {
        this.playersCount = count.getCount();
    }

    @Override
    public int getPlayersCount() {
        return playersCount;
    }

    @Override
    public boolean isConnected() {
        // False before the first connect; after that, the client's own state decides.
        return client != null && client.isConnected();
    }

    @Override
    public void setGamesCount(GamesCount count) {
        this.gamesCount = count;
    }

    @Override
    public int getGamesCount() {
        return gamesCount.getCount();
    }

    @Override
    public int getMaximumGamesCount() {
        return gamesCount.getMaximum();
    }

    @Override
    public void stop() {
        stopped = true;
        client.stop();
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }
}
