/*
 * Tests the headless game server end to end: a client's join is answered with a lobby, a started
 * game with bots sends every ship to the client, and a destroyed base ends the game so the server
 * comes back with a new lobby. setUp starts the server through the management service on a free
 * port, with a context creator that records every game context it builds. It then registers a
 * separate client context that has an event bus. Each test connects through join and waits with
 * next, which takes messages from that client's queue until one of the wanted type arrives or the
 * timeout fails the test. tearDown stops the management service, the server and every client made
 * by join.
 */
package com.daltevex.frutiverse.server;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.daltevex.frutiverse.client.HeadlessClient;
import com.daltevex.frutiverse.client.net.MultiplayerClient;
import com.daltevex.frutiverse.core.HeadlessServerContextCreator;
import com.daltevex.frutiverse.core.ServerState;
import com.daltevex.frutiverse.core.context.HeadlessServerContext;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.frutiverse.net.protocol.core.JoinGameFromLobby;
import com.daltevex.frutiverse.net.protocol.core.JoinGameRequest;
import com.daltevex.frutiverse.net.protocol.core.StartGameRequest;
import com.daltevex.frutiverse.net.protocol.lobby.AddBotRequest;
import com.daltevex.frutiverse.net.protocol.lobby.EnterLobby;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipStats;
import com.daltevex.frutiverse.server.service.ServerManagementService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultServerManagementService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.physic.event.DirectDamage;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.service.defaultimpl.DefaultEventBusService;
import com.daltevex.gamecore.service.defaultimpl.DefaultThreadsWatcherService;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The game server as FrutiverseServer starts it headless: a HeadlessServerContext holding the
 * threads watcher and DefaultServerManagementService, which starts a GameServer configured as
 * FrutiverseServer configures it, on a free port. The player is the client's MultiplayerClient
 * sending the join request DefaultMultiplayerManagementService sends.
 */
public class GameServerJoinTest {
    /**
     * This is the upper bound for every wait in these tests: next, the ship-collecting loop and
     * the restart wait each give up after 10 s.
     */
    private static final long TIMEOUT_MS = 10000;
    /**
     * The id goes into every join request and into every getServerState query, so both must use
     * this constant, trailing space included.
     */
    private static final String SERVER_ID = "Server ";

    /**
     * The creator appends each context it builds. Index 0 is the first game, and a second entry
     * appears when the server restarts. The list is thread-safe because create is called by the
     * server, not by the test thread.
     */
    private final List<Context> gameContexts = new CopyOnWriteArrayList<>();
    /**
     * Every client made by join is kept here so tearDown can stop it, even when a test fails
     * partway.
     */
    private final List<MultiplayerClient> clients = new ArrayList<>();
    private DefaultThreadsWatcherService watcher;
    private DefaultServerManagementService management;
    private GameServer server;
    private int port;

    @Before
    public void setUp() throws IOException {
        // Creating the headless application sets Gdx.app, which tearDown's Gdx.app.exit depends
        // on.
        new HeadlessApplication(new ApplicationAdapter() {
        });
        // As FrutiverseServer.create and afterCreate do without graphics.
        ContextManager.register(new HeadlessServerContext());
        // The watcher is kept in a field because the context creator below needs it and tearDown
        // disposes it.
        ContextManager.getCurrentContext().registerService(ThreadsWatcherService.class,
                watcher = new DefaultThreadsWatcherService());
        ContextManager.getCurrentContext().registerService(ServerManagementService.class,
                management = new DefaultServerManagementService());
        port = freePort();
        // restart(true) lets the management service start the server again from this configuration
        // after it stops, which the base-destruction test depends on.
        server = ContextManager.getService(ServerManagementService.class).startServer(ServerConfiguration.builder()
                .contextCreator(new HeadlessServerContextCreator(watcher) {
                    @Override
                    public Context create() {
                        // Each new context is recorded before it is returned, so a test can reach
                        // the game's services and count how many games were started.
                        Context context = super.create();
                        gameContexts.add(context);
                        return context;
                    }
                })
                .port(port)
                .maxPlayers(10)
                .callbacks(HeadlessClient.NO_CALLBACKS)
                .restart(true)
                .stopWhenEmtpy(false)
                .serverId(SERVER_ID)
                .build());

        // The client side gets its own context with an event bus, which MultiplayerClient's
        // listeners register on.
        ContextManager.register(new Context() {
            @Override
            public synchronized void registerServices() {
                // The event bus is the only service the client context gets.
                registerService(EventBusService.class, new DefaultEventBusService(LoggerUtil.getDefaultLogger()));
            }
        });
    }

    @After
    public void tearDown() {
        // No restart of the servers stopped here.
        management.interrupt();
        // The guard is needed because the base-destruction test ends with this server already
        // stopped.
        if (server.isAlive()) {
            server.stop();
        }
        clients.forEach(MultiplayerClient::stop);
        watcher.dispose();
        Gdx.app.exit();
    }

    @Test
    public void joinIsAnsweredWithTheLobby() throws Exception {
        // The join is sent immediately after connecting; see join.
        RecordingClient client = join("tester");

        EnterLobby lobby = next(client, EnterLobby.class);

        assertEquals("tester", lobby.getPlayer().getName());
        // The only player in the lobby is expected to own the game, and getPlayers is expected not
        // to list the joining player itself.
        assertTrue(lobby.isGameOwner());
        assertTrue(lobby.getPlayers().isEmpty());
        assertFalse(lobby.getSystemSnapshot().getPlanets().isEmpty());
        assertEquals(ServerState.LOBBY, management.getServerState(SERVER_ID));
    }

    @Test
    public void gameWithBotsSendsItsShipsToTheClient() throws Exception {
        RecordingClient client = join("tester");
        next(client, EnterLobby.class);
        // What the lobby's owner sends for two bots and the start.
        client.sendTCP(new AddBotRequest());
        client.sendTCP(new AddBotRequest());
        client.sendTCP(new StartGameRequest());

        // ships maps ship id to name, filled from the player's own JoinGameFromLobby and from each
        // bot's ShipSnapshot. inSnapshots holds the ids seen in any dynamic snapshot. thrusting
        // holds the ids whose ShipStats reported thrust above 0.
        Map<Long, String> ships = new HashMap<>();
        Set<Long> inSnapshots = new HashSet<>();
        Set<Long> thrusting = new HashSet<>();
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // The loop stops once three ships are known, all of them have appeared in a snapshot and a
        // bot thrusts, or at the deadline. The assertions that follow then report which condition
        // was missing.
        while (!(ships.size() == 3 && inSnapshots.containsAll(ships.keySet()) && botThrusts(ships, thrusting))
                && System.currentTimeMillis() < deadline) {
            // poll returns null after 100 ms without a message, and null fails every instanceof
            // check, so the loop simply re-checks its condition.
            Object message = client.received.poll(100, TimeUnit.MILLISECONDS);
            if (message instanceof JoinGameFromLobby) {
                ShipSnapshot own = ((JoinGameFromLobby) message).getShipSnapshot();
                ships.put(own.getId(), own.getName());
            } else if (message instanceof ShipSnapshot) {
                ShipSnapshot bot = (ShipSnapshot) message;
                ships.put(bot.getId(), bot.getName());
            } else if (message instanceof DynamicSolarSystemSnapshot) {
                ((DynamicSolarSystemSnapshot) message).getShips().forEach(ship -> inSnapshots.add(ship.getId()));
            } else if (message instanceof ShipStats && ((ShipStats) message).getThrust() > 0) {
                thrusting.add(((ShipStats) message).getId());
            }
        }

        // The player's own ship and the two bots must be exactly these three names.
        assertEquals(new HashSet<>(List.of("tester", "Bot-2", "Bot-3")), new HashSet<>(ships.values()));
        assertTrue("ships missing from the snapshots: " + inSnapshots, inSnapshots.containsAll(ships.keySet()));
        // Only a bot's controller gives its ship thrust.
        assertTrue("no bot's engine thrusts", botThrusts(ships, thrusting));
    }

    /**
     * Returns true when any thrusting id maps to a name starting with "Bot". An id whose
     * ShipSnapshot has not arrived yet maps to "" and does not count. Because thrusting keeps that
     * id, it counts on the next check after the snapshot arrives.
     */
    private static boolean botThrusts(Map<Long, String> ships, Set<Long> thrusting) {
        return thrusting.stream().anyMatch(id -> ships.getOrDefault(id, "").startsWith("Bot"));
    }

    @Test
    public void destroyedBaseEndsTheGameAndTheServerStartsAgainWithALobby() throws Exception {
        RecordingClient client = join("tester");
        next(client, EnterLobby.class);
        client.sendTCP(new StartGameRequest());
        next(client, JoinGameFromLobby.class);

        // The PEARS base takes damage of all its hp, as from a weapon.
        Context game = gameContexts.get(0);
        SolarSystem level = game.getService(SpaceService.class).getLevel();
        List<Building> bases = new ArrayList<>();
        level.forEachBuilding(building -> {
            if (building.getType() == BuildingType.FRACTION_BASE && building.getFraction() == Fraction.PEARS) {
                bases.add(building);
            }
        });
        // get(0) throws if the level holds no PEARS fraction base.
        Building base = bases.get(0);
        // The damage is posted on the game's own event bus. It equals the base's full hp, with the
        // base as both source and target.
        game.getService(EventBusService.class).post(DirectDamage.builder()
                .source(base).target(base).damage(base.getHp()).position(base.getPosition()).build());

        // The game-over message must name the PEARS fraction.
        assertEquals(Fraction.PEARS, next(client, GameOver.class).getFraction());
        // GameServer.onGameOver lets the message go out for 5 s before the server stops; the
        // management service then starts it again from its configuration.
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // A timeout here does not fail the test on its own; the assertions below catch a server
        // that never came back.
        while (management.getServerState(SERVER_ID) != ServerState.LOBBY && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        // The old GameServer object stays stopped, so the new lobby must come from a fresh server.
        assertFalse(server.isAlive());
        // A new player on the restarted server must be the owner of an empty new lobby.
        EnterLobby lobby = next(join("second"), EnterLobby.class);
        assertEquals("second", lobby.getPlayer().getName());
        assertTrue(lobby.isGameOwner());
        // The restart built a second game context through the same creator.
        assertEquals(2, gameContexts.size());
    }

    /**
     * Connects and sends the join request as DefaultMultiplayerManagementService.connectAndJoin.
     */
    private RecordingClient join(String playerName) throws ConnectionException {
        RecordingClient client = new RecordingClient();
        // The client is registered before connecting so tearDown stops it even if connect throws.
        clients.add(client);
        client.connect("localhost", port);
        // The serverId must equal SERVER_ID, the id under which the management service runs this
        // server.
        client.sendTCP(JoinGameRequest.builder()
                .version("0.0.44")
                .serverId(SERVER_ID)
                .playerName(playerName)
                .build());
        return client;
    }

    /**
     * Messages of other types are polled and discarded while waiting, so they are lost to any
     * later call of next.
     */
    private static <T> T next(RecordingClient client, Class<T> type) throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < deadline) {
            Object message = client.received.poll(100, TimeUnit.MILLISECONDS);
            if (type.isInstance(message)) {
                return type.cast(message);
            }
        }
        // fail throws, so the return null below only satisfies the compiler.
        fail("no " + type.getSimpleName() + " within " + TIMEOUT_MS + " ms");
        return null;
    }

    private static int freePort() throws IOException {
        // Port 0 makes the OS pick a free port. The socket is closed on return so the server can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * The client's handlers hand each message to the render thread's screens, which a headless
     * test has none of, so the game messages are kept here instead.
     */
    private static class RecordingClient extends MultiplayerClient {
        /**
         * KryoNet fills the queue on the client's network thread and the test thread drains it,
         * hence a blocking queue.
         */
        private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

        @Override
        public void received(Connection connection, Object message) {
            // Framework messages such as keep-alives still go through MultiplayerClient's own
            // handling. Every other message is only queued here and never reaches the superclass.
            if (message instanceof FrameworkMessage) {
                super.received(connection, message);
            } else {
                received.add(message);
            }
        }
    }
}
