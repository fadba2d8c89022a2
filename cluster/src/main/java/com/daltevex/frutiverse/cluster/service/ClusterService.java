/*
 * Operations the registration timer and the CreateGameRequest handler call: connect to the vortex,
 * check the connection, and start a requested game.
 */
package com.daltevex.frutiverse.cluster.service;

import com.daltevex.frutiverse.cluster.core.FrutiverseCluster;
import com.daltevex.frutiverse.vortex.protocol.CreateGameRequest;
import com.daltevex.gamecore.net.client.ConnectionException;

public interface ClusterService {
    void register(FrutiverseCluster.Arguments arguments) throws ConnectionException;

    boolean isRegistered();

    void createGame(CreateGameRequest request);
}
