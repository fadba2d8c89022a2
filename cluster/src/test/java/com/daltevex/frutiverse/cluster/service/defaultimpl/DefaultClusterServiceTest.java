/*
 * Tests the cluster service end to end against a kryonet Server that plays vortex. setUp starts
 * that server, registers a ClusterContext and has the ClusterService register with it, then waits
 * for ClusterRegistration. Each test sends CreateGameRequest over the cluster's connection and
 * checks the answers through next, which reads fromCluster. The first test also joins the created
 * game server with a kryonet Client as a player. The other two fill or block the game ports and
 * check that failures are reported and ports are given back.
 */
package com.daltevex.frutiverse.cluster.service.defaultimpl;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.daltevex.frutiverse.cluster.core.FrutiverseCluster;
import com.daltevex.frutiverse.cluster.core.context.ClusterContext;
import com.daltevex.frutiverse.cluster.service.ClusterService;
import com.daltevex.frutiverse.net.protocol.core.JoinGameFromLobby;
import com.daltevex.frutiverse.net.protocol.core.JoinGameRequest;
import com.daltevex.frutiverse.net.protocol.core.StartGameRequest;
import com.daltevex.frutiverse.net.protocol.lobby.EnterLobby;
import com.daltevex.frutiverse.vortex.protocol.ClusterRegistration;
import com.daltevex.frutiverse.vortex.protocol.CreateGameRequest;
import com.daltevex.frutiverse.vortex.protocol.GameCreated;
import com.daltevex.frutiverse.vortex.protocol.GameCreationFailed;
import com.daltevex.frutiverse.vortex.protocol.GameStopped;
import com.daltevex.frutiverse.vortex.protocol.KryoInitializer;
import com.daltevex.frutiverse.vortex.protocol.PlayersCount;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The cluster's service as ClusterContext builds it (with the real DefaultServerManagementService),
 * registered at a plain kryonet server that stands for vortex.
 */
public class DefaultClusterServiceTest {
    /**
     * Upper bound on the whole wait of one poll call, across any skipped messages; when it runs
     * out the caller gets null and next fails the test.
     */
    private static final long TIMEOUT_MS = 10000;

    /**
     * Filled on kryonet's listener thread and drained on the test thread, so a blocking queue
     * hands messages between them.
     */
    private final BlockingQueue<Object> fromCluster = new LinkedBlockingQueue<>();
    private Server vortex;
    /**
     * Written in connected on the listener thread and read by the test thread, hence volatile;
     * tests use it only after setUp has received ClusterRegistration over this connection.
     */
    private volatile Connection cluster;
    private Client player;
    /**
     * First of the two game ports; freePort checked that it and the port after it were free.
     */
    private int firstServerPort;

    @BeforeClass
    public static void startGdx() {
        // The loggers write through Gdx.app.
        new HeadlessApplication(new ApplicationAdapter() {
        }, new HeadlessApplicationConfiguration());
    }

    @Before
    public void setUp() throws IOException, ConnectionException {
        // Write buffer of 16384 bytes and object buffer of 2048 bytes.
        vortex = new Server(16384, 2048);
        // The vortex protocol classes must be registered here as on the cluster side, or Kryo
        // cannot read what the cluster sends.
        KryoInitializer.init(vortex.getKryo());
        vortex.addListener(new Listener() {
            @Override
            public void connected(Connection connection) {
                cluster = connection;
            }

            @Override
            public void received(Connection connection, Object object) {
                // Framework messages such as keepalives are dropped, so next only ever skips
                // protocol messages.
                if (!(object instanceof FrameworkMessage)) {
                    fromCluster.add(object);
                }
            }
        });
        // TCP and UDP are bound to the same port.
        int vortexPort = freePort();
        vortex.start();
        vortex.bind(vortexPort, vortexPort);

        // The service fetched through ContextManager at 92 comes from the context registered here,
        // so registration goes first.
        ContextManager.register(new ClusterContext());
        firstServerPort = freePort();
        FrutiverseCluster.Arguments arguments = new FrutiverseCluster.Arguments();
        arguments.vortexUrl = "localhost";
        arguments.vortexPort = vortexPort;
        // Two ports from firstServerPort
        arguments.maximumGames = 1;
        arguments.firstServerPort = firstServerPort;
        // register connects to the vortex server bound above; waiting for ClusterRegistration at
        // 93 makes every test start with the cluster connected and registered.
        ContextManager.getService(ClusterService.class).register(arguments);
        next(ClusterRegistration.class);
    }

    @After
    public void tearDown() {
        // Only the first test sets player.
        if (player != null) {
            player.stop();
        }
        vortex.stop();
    }

    @Test
    public void createGameStartsServerThatPlayersJoinAndAnEmptiedGameStopsAndFreesItsPort() throws Exception {
        // No port is in use yet, so game-1 gets firstServerPort; the server id and the limit of 4
        // players come back unchanged in GameCreated.
        cluster.sendTCP(new CreateGameRequest("game-1", "player", 4));
        GameCreated created = next(GameCreated.class);
        assertEquals("game-1", created.getServerId());
        assertEquals(firstServerPort, created.getPort());
        assertEquals(4, created.getMaxPlayers());

        BlockingQueue<Object> fromGame = new LinkedBlockingQueue<>();
        // The player speaks the game protocol, so its Kryo is set up by the net package's
        // KryoInitializer, not the vortex one.
        player = new Client(2000000, 2000000);
        com.daltevex.frutiverse.net.KryoInitializer.init(player.getKryo());
        player.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                fromGame.add(object);
            }
        });
        player.start();
        // Connects with a 5000 ms timeout, TCP and UDP both on the game's port.
        player.connect(5000, "localhost", created.getPort(), created.getPort());
        // The version must match the server's exactly, or the player gets IncorrectVersion instead
        // of EnterLobby.
        player.sendTCP(new JoinGameRequest("0.0.44", "game-1", "player"));
        assertNotNull("no EnterLobby", poll(fromGame, EnterLobby.class));
        // The cluster reports the game's new player count to vortex once the player has joined.
        assertEquals(1, next(PlayersCount.class).getPlayers());
        // A running game stops when it empties only because the cluster asks for stopWhenEmpty.
        player.sendTCP(new StartGameRequest());
        assertNotNull("game not started", poll(fromGame, JoinGameFromLobby.class));

        // Disconnecting the only player empties the running game, which then stops and is reported
        // as GameStopped.
        player.stop();
        assertEquals("game-1", next(GameStopped.class).getServerId());

        // game-2 gets firstServerPort again, which shows the stopped game gave its port back.
        cluster.sendTCP(new CreateGameRequest("game-2", "player", 4));
        assertEquals(firstServerPort, next(GameCreated.class).getPort());
    }

    @Test
    public void createGameWithAllPortsUsedAnswersGameCreationFailed() {
        // Three requests back to back with two ports: the first two take them in order and the
        // third has none left.
        cluster.sendTCP(new CreateGameRequest("game-1", "player", 4));
        cluster.sendTCP(new CreateGameRequest("game-2", "player", 4));
        cluster.sendTCP(new CreateGameRequest("game-3", "player", 4));

        assertEquals(firstServerPort, next(GameCreated.class).getPort());
        assertEquals(firstServerPort + 1, next(GameCreated.class).getPort());
        assertEquals("game-3", next(GameCreationFailed.class).getServerId());
    }

    @Test
    public void aGameWhoseServerCannotStartAnswersGameCreationFailedAndGivesItsPortBack() throws IOException {
        // While this socket holds firstServerPort, game-1's server cannot bind it; game-2 then
        // lands on firstServerPort + 1.
        try (ServerSocket taken = new ServerSocket(firstServerPort)) {
            cluster.sendTCP(new CreateGameRequest("game-1", "player", 4));
            assertEquals("game-1", next(GameCreationFailed.class).getServerId());
            cluster.sendTCP(new CreateGameRequest("game-2", "player", 4));
            assertEquals(firstServerPort + 1, next(GameCreated.class).getPort());
        }

        // The socket is closed here, so game-3 getting firstServerPort shows the failed game-1
        // gave its port back.
        cluster.sendTCP(new CreateGameRequest("game-3", "player", 4));
        assertEquals(firstServerPort, next(GameCreated.class).getPort());
    }

    /**
     * The next message of the given type from the cluster; others before it are skipped.
     */
    private <T> T next(Class<T> type) {
        // Messages of other types are consumed and lost, so each call moves past everything that
        // came before its match.
        T message = poll(fromCluster, type);
        if (message == null) {
            // fail throws, so the return is reached only with a message.
            fail("no " + type.getSimpleName() + " from the cluster");
        }
        return message;
    }

    private static <T> T poll(BlockingQueue<Object> queue, Class<T> type) {
        // A fixed deadline caps the total wait: after a skipped message at 3 s, the next queue
        // poll waits at most 7 s.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            for (long left = TIMEOUT_MS; left > 0; left = end - System.currentTimeMillis()) {
                // On timeout queue.poll gives null, which isInstance rejects; the loop then ends
                // because left is no longer positive.
                Object message = queue.poll(left, TimeUnit.MILLISECONDS);
                if (type.isInstance(message)) {
                    return type.cast(message);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and falls through to null, so next fails the test.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    /**
     * A free port whose next port is free too.
     */
    private static int freePort() throws IOException {
        while (true) {
            int port;
            // Port 0 lets the system choose a free port, which is closed again before its
            // neighbour is checked.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Binding port + 1 proves it free; on success both sockets are already closed when the
            // port is returned.
            try (ServerSocket next = new ServerSocket(port + 1)) {
                return port;
            } catch (IOException taken) {
                // try another pair
            }
        }
    }
}
