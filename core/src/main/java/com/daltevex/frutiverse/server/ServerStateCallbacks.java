/*
 * Receives server lifecycle events and player-count changes, each tagged with the server id.
 */
package com.daltevex.frutiverse.server;

public interface ServerStateCallbacks {

    void serverStared(String serverId, int port, int maxPlayers);

    void serverStopped(String serverId);

    void serverFailedToStart(String serverId);

    void playersCountChanged(String serverId, int playerCount, int playersLimit);
}
