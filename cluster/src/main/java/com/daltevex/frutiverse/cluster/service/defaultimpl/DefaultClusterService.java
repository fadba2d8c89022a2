/*
 * Connects the cluster to the vortex, hands out server ports to games, and reports each game
 * server's lifecycle back over that connection. register rebuilds the client and the free-port
 * pool. createGame takes a port and asks ServerManagementService to start a server, with this
 * object as its callbacks. The callbacks return ports to the pool and send GameCreated,
 * GameStopped, GameCreationFailed or PlayersCount to the vortex. usedPorts and availablePorts are
 * changed only while holding this object's monitor, because they are touched from several threads.
 */
package com.daltevex.frutiverse.cluster.service.defaultimpl;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.cluster.core.FrutiverseCluster;
import com.daltevex.frutiverse.cluster.service.ClusterService;
import com.daltevex.frutiverse.cluster.vortex.ClusterVortexClient;
import com.daltevex.frutiverse.core.HeadlessServerContextCreator;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.frutiverse.server.ServerStateCallbacks;
import com.daltevex.frutiverse.server.service.ServerManagementService;
import com.daltevex.frutiverse.vortex.protocol.CreateGameRequest;
import com.daltevex.frutiverse.vortex.protocol.GameCreated;
import com.daltevex.frutiverse.vortex.protocol.GameCreationFailed;
import com.daltevex.frutiverse.vortex.protocol.GameStopped;
import com.daltevex.frutiverse.vortex.protocol.PlayersCount;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.service.ThreadsWatcherService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DefaultClusterService implements ClusterService, ServerStateCallbacks {
    private final Logger log = new Logger("Cluster", Logger.DEBUG);
    private final ServerManagementService serverManagementService;
    private ClusterVortexClient vortex;

    /**
     * Maps a server id to the port it holds until the server stops or fails to start.
     */
    private final Map<String, Integer> usedPorts = new HashMap<>();
    /**
     * Free ports. getAvailablePort takes from the head.
     */
    private final LinkedList<Integer> availablePorts = new LinkedList<>();

    public DefaultClusterService(ServerManagementService serverManagementService) {
        this.serverManagementService = serverManagementService;
    }

    @Override
    public void register(FrutiverseCluster.Arguments arguments) throws ConnectionException {
        // The previous client is stopped before a new one replaces it, so a re-registration does
        // not leave the old connection open.
        if (vortex != null) {
            vortex.stop();
        }
        vortex = new ClusterVortexClient(log);
        vortex.register(arguments.vortexUrl, arguments.vortexPort, arguments.maximumGames);
        // Two ports are reserved per game
        synchronized (this) {
            availablePorts.clear();
            // With firstServerPort 58110 and maximumGames 3, ports 58110 to 58115 are candidates.
            // Any port still held in usedPorts is left out, so running games keep their ports
            // across a re-registration.
            for (int port = arguments.firstServerPort; port < arguments.firstServerPort + 2 * arguments.maximumGames; port++) {
                if (!usedPorts.containsValue(port)) {
                    availablePorts.add(port);
                }
            }
        }
    }

    @Override
    public boolean isRegistered() {
        return vortex != null && vortex.isConnected();
    }

    @Override
    public void createGame(CreateGameRequest request) {
        Integer port = getAvailablePort(request.getServerId());
        // An empty pool gives null, and the vortex is told at once that this server id could not
        // be created.
        if (port == null) {
            log.info("No free port");
            vortex.sendTCP(new GameCreationFailed(request.getServerId()));
            return;
        }
        ServerConfiguration configuration = ServerConfiguration.builder()
                .contextCreator(new HeadlessServerContextCreator(ContextManager.getService(ThreadsWatcherService.class)))
                .serverId(request.getServerId())
                .port(port)
                .maxPlayers(request.getMaxPlayers())
                .stopWhenEmtpy(true)
                .callbacks(this)
                .build();
        serverManagementService.startServer(configuration);
    }

    /**
     * Taking the port and recording its owner happen under one lock, so two concurrent requests
     * cannot receive the same port.
     */
    private synchronized Integer getAvailablePort(String serverId) {
        if (availablePorts.isEmpty()) {
            return null;
        } else {
            int port = availablePorts.pop();
            usedPorts.put(serverId, port);
            return port;
        }
    }

    @Override
    public void serverStared(String serverId, int port, int maxPlayers) {
        vortex.sendTCP(new GameCreated(serverId, port, maxPlayers));
    }

    @Override
    public void serverStopped(String serverId) {
        synchronized (this) {
            Integer used = usedPorts.remove(serverId);
            if (used != null) {
                // push puts the freed port at the head, so the next game gets it first.
                availablePorts.push(used);
            }
        }
        // The message is sent after the lock is released, so network I/O never holds up port
        // bookkeeping.
        vortex.sendTCP(new GameStopped(serverId));
    }

    @Override
    public void serverFailedToStart(String serverId) {
        synchronized (this) {
            Integer used = usedPorts.remove(serverId);
            if (used != null) {
                // add puts it at the tail, so a port that could not be taken is tried last.
                availablePorts.add(used);
            }
        }
        vortex.sendTCP(new GameCreationFailed(serverId));
    }

    @Override
    public void playersCountChanged(String serverId, int players, int maxPlayers) {
        vortex.sendTCP(new PlayersCount(serverId, players, maxPlayers));
    }
}
