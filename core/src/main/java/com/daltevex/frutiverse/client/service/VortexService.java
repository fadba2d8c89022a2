/*
 * Contract for a service reached at a host and port. It tracks the player and game counts pushed
 * to it, creates or joins games, requests the server list and can be stopped.
 */
package com.daltevex.frutiverse.client.service;

import com.daltevex.frutiverse.vortex.protocol.ClientsCount;
import com.daltevex.frutiverse.vortex.protocol.GamesCount;

public interface VortexService {

    void connect(String host, int port);

    boolean isConnected();

    void setPlayersCount(ClientsCount playersCount);

    int getPlayersCount();

    void createGame(int maxGameClients);

    void joinGame(String gameId);

    void requestServersList();

    void setGamesCount(GamesCount gamesCount);

    int getGamesCount();

    int getMaximumGamesCount();

    void stop();

    boolean isStopped();
}
