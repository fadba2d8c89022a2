/*
 * Stand-in for the vortex match-making server, which is not in the sources. It is not a rebuild:
 * it keeps the games that registered clusters run in memory and answers the client and cluster
 * messages of frutiverse/vortex/protocol, so that both can run on one machine.
 */
package com.daltevex.vortex;

import com.daltevex.frutiverse.vortex.Config;
import com.daltevex.frutiverse.vortex.protocol.ClientConnect;
import com.daltevex.frutiverse.vortex.protocol.ClientsCount;
import com.daltevex.frutiverse.vortex.protocol.ClusterRegistered;
import com.daltevex.frutiverse.vortex.protocol.ClusterRegistration;
import com.daltevex.frutiverse.vortex.protocol.CreateGameRequest;
import com.daltevex.frutiverse.vortex.protocol.CreateGameResponse;
import com.daltevex.frutiverse.vortex.protocol.GameCreated;
import com.daltevex.frutiverse.vortex.protocol.GameCreationFailed;
import com.daltevex.frutiverse.vortex.protocol.GameStopped;
import com.daltevex.frutiverse.vortex.protocol.GamesCount;
import com.daltevex.frutiverse.vortex.protocol.JoinGameRequest;
import com.daltevex.frutiverse.vortex.protocol.JoinGameResponse;
import com.daltevex.frutiverse.vortex.protocol.KryoInitializer;
import com.daltevex.frutiverse.vortex.protocol.PlayersCount;
import com.daltevex.frutiverse.vortex.protocol.RequestDenied;
import com.daltevex.frutiverse.vortex.protocol.ServerDescription;
import com.daltevex.frutiverse.vortex.protocol.ServersListRequest;
import com.daltevex.frutiverse.vortex.protocol.ServersListResponse;
import com.daltevex.frutiverse.vortex.protocol.WrongProtocolVersion;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Usage: VortexStub [-p PORT] [-v CLUSTER_VERSION]
 */
public class VortexStub extends Listener {
    private final String version;
    private final Server server = new Server(16384, 2048);

    private final Set<Connection> clients = new HashSet<>();
    /**
     * Registered clusters with their maximum amount of games.
     */
    private final Map<Connection, Integer> clusters = new HashMap<>();
    /**
     * Games being created: serverId to the client that asked and the cluster that creates it.
     */
    private final Map<String, Connection> pendingClients = new HashMap<>();
    private final Map<String, Connection> gameClusters = new HashMap<>();
    private final Map<String, ServerDescription> games = new LinkedHashMap<>();

    public VortexStub(String version) {
        this.version = version;
        KryoInitializer.init(server.getKryo());
        server.addListener(this);
    }

    public void start(int port) throws IOException {
        server.start();
        // The clients connect with TCP and UDP on the same port.
        server.bind(port, port);
        System.out.println("Vortex stand-in listening on " + port);
    }

    @Override
    public synchronized void disconnected(Connection connection) {
        if (clients.remove(connection)) {
            sendToClients(new ClientsCount(clients.size()));
        }
        if (clusters.remove(connection) != null) {
            gameClusters.entrySet().removeIf(game -> {
                boolean lost = game.getValue() == connection;
                if (lost) {
                    games.remove(game.getKey());
                }
                return lost;
            });
            sendGamesCount();
        }
    }

    @Override
    public synchronized void received(Connection connection, Object object) {
        if (object instanceof ClientConnect) {
            clients.add(connection);
            sendToClients(new ClientsCount(clients.size()));
            connection.sendTCP(gamesCount());
        } else if (object instanceof ClusterRegistration) {
            ClusterRegistration registration = (ClusterRegistration) object;
            if (!version.equals(registration.getVersion())) {
                connection.sendTCP(new WrongProtocolVersion());
                return;
            }
            clusters.put(connection, registration.getMaximumGames());
            connection.sendTCP(new ClusterRegistered());
            sendGamesCount();
        } else if (object instanceof CreateGameRequest) {
            createGame(connection, (CreateGameRequest) object);
        } else if (object instanceof GameCreated) {
            GameCreated created = (GameCreated) object;
            Connection client = pendingClients.remove(created.getServerId());
            String url = connection.getRemoteAddressTCP().getAddress().getHostAddress();
            games.put(created.getServerId(),
                    new ServerDescription(created.getServerId(), url, created.getPort(), 0, created.getMaxPlayers()));
            if (client != null) {
                client.sendTCP(new CreateGameResponse(created.getServerId(), url, created.getPort()));
            }
            sendGamesCount();
        } else if (object instanceof GameCreationFailed) {
            String serverId = ((GameCreationFailed) object).getServerId();
            gameClusters.remove(serverId);
            Connection client = pendingClients.remove(serverId);
            if (client != null) {
                client.sendTCP(new GameCreationFailed(serverId));
            }
        } else if (object instanceof GameStopped) {
            String serverId = ((GameStopped) object).getServerId();
            gameClusters.remove(serverId);
            games.remove(serverId);
            sendGamesCount();
        } else if (object instanceof PlayersCount) {
            PlayersCount count = (PlayersCount) object;
            ServerDescription game = games.get(count.getServerId());
            if (game != null) {
                game.setPlayers(count.getPlayers());
                game.setMaxPlayers(count.getMaxPlayers());
            }
        } else if (object instanceof ServersListRequest) {
            connection.sendTCP(new ServersListResponse(new ArrayList<>(games.values())));
        } else if (object instanceof JoinGameRequest) {
            ServerDescription game = games.get(((JoinGameRequest) object).getServerId());
            if (game == null) {
                connection.sendTCP(new RequestDenied(RequestDenied.Reason.UNKNOWN_GAME));
            } else if (game.getPlayers() >= game.getMaxPlayers()) {
                connection.sendTCP(new RequestDenied(RequestDenied.Reason.GAME_FULL));
            } else {
                connection.sendTCP(new JoinGameResponse(game));
            }
        }
    }

    private void createGame(Connection client, CreateGameRequest request) {
        Connection cluster = clusters.entrySet().stream()
                .filter(entry -> gamesOf(entry.getKey()) < entry.getValue())
                .map(Map.Entry::getKey)
                .findFirst().orElse(null);
        String serverId = UUID.randomUUID().toString().substring(0, 8);
        if (cluster == null) {
            client.sendTCP(new GameCreationFailed(serverId));
            return;
        }
        pendingClients.put(serverId, client);
        gameClusters.put(serverId, cluster);
        request.setServerId(serverId);
        cluster.sendTCP(request);
    }

    private long gamesOf(Connection cluster) {
        return gameClusters.values().stream().filter(cluster::equals).count();
    }

    private GamesCount gamesCount() {
        int maximum = clusters.values().stream().mapToInt(Integer::intValue).sum();
        return new GamesCount(games.size(), maximum);
    }

    private void sendGamesCount() {
        sendToClients(gamesCount());
    }

    private void sendToClients(Object message) {
        clients.forEach(client -> client.sendTCP(message));
    }

    public static void main(String[] args) throws IOException {
        int port = Config.VORTEX_PORT;
        String version = com.daltevex.frutiverse.core.Config.VERSION;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("-p")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("-v")) {
                version = args[i + 1];
            }
        }
        new VortexStub(version).start(port);
    }
}
