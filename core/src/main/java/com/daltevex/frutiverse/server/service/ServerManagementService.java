/*
 * Declares starting a game server from a configuration and querying a server's state by its string
 * id.
 */
package com.daltevex.frutiverse.server.service;

import com.daltevex.frutiverse.core.ServerState;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.ServerConfiguration;

public interface ServerManagementService {

    GameServer startServer(ServerConfiguration configuration);

    ServerState getServerState(String serverId);
}
