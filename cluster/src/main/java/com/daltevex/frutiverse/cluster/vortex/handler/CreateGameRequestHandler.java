/*
 * Forwards each CreateGameRequest from the vortex to the registered ClusterService, which picks a
 * port and starts the game server or replies with a failure. The connection argument is not used.
 */
package com.daltevex.frutiverse.cluster.vortex.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.cluster.service.ClusterService;
import com.daltevex.frutiverse.vortex.protocol.CreateGameRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class CreateGameRequestHandler implements Handler<CreateGameRequest> {
    @Override
    public void handle(Connection connection, CreateGameRequest request) {
        ClusterService serverClusterService = ContextManager.getService(ClusterService.class);
        serverClusterService.createGame(request);
    }
}
