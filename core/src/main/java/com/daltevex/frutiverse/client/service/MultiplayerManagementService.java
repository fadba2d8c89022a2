/*
 * Contract for joining a multiplayer game server, leaving it and reading connection latency.
 */
package com.daltevex.frutiverse.client.service;

import com.daltevex.gamecore.net.client.ConnectionException;

public interface MultiplayerManagementService {

    int getPing();

    int getAveragePing();

    void connectAndJoin(String serverUrl, int port, String serverId) throws ConnectionException;

    void disconnect();

}
