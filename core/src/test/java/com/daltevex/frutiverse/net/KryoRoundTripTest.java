/*
 * Checks that the game's two network clients exchange messages intact with a loopback KryoNet
 * server. setUp creates a HeadlessApplication, installs a Context whose event bus feeds
 * busReceived, and reserves a free port. Each test calls startServer with the matching Kryo
 * initializer, a recording listener and an optional reply listener. It then drives a client and
 * drains the queues in order with a timeout. tearDown stops the server if one was started and
 * exits the application.
 */
package com.daltevex.frutiverse.net;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.service.defaultimpl.DefaultMultiplayerManagementService;
import com.daltevex.frutiverse.client.service.defaultimpl.DefaultVortexService;
import com.daltevex.frutiverse.client.ui.event.lobby.PlayerFractionChangeEvent;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.net.protocol.core.JoinGameRequest;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerFractionChange;
import com.daltevex.frutiverse.vortex.protocol.ClientConnect;
import com.daltevex.frutiverse.vortex.protocol.ServerDescription;
import com.daltevex.frutiverse.vortex.protocol.ServersListRequest;
import com.daltevex.frutiverse.vortex.protocol.ServersListResponse;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.defaultimpl.DefaultEventBusService;
import com.daltevex.gamecore.service.defaultimpl.HeadlessRenderService;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The clients are built as the game builds them (the vortex service's ServersManagerClient, the
 * multiplayer service's MultiplayerClient) and talk over loopback to a KryoNet server registered
 * with the same initializer.
 */
public class KryoRoundTripTest {

    /**
     * KryoNet listener threads fill this queue and the test thread drains it, so it is a blocking
     * queue.
     */
    private final BlockingQueue<Object> serverReceived = new LinkedBlockingQueue<>();
    /**
     * BusSubscriber fills this queue when the client's handler posts a ServersListResponse on the
     * event bus.
     */
    private final BlockingQueue<Object> busReceived = new LinkedBlockingQueue<>();
    private EventBusService eventBus;
    private Server server;
    private int port;

    /**
     * It is an inner class so that it can reach busReceived; setUp registers an instance on the
     * event bus.
     */
    public class BusSubscriber {
        @Subscribe
        public void onServersList(ServersListResponse response) {
            busReceived.add(response);
        }
    }

    @Before
    public void setUp() throws IOException {
        // Timer (client pings), preferences (player name) and postRunnable need a Gdx.app.
        new HeadlessApplication(new ApplicationAdapter() {
        });
        Context context = new Context();
        eventBus = new DefaultEventBusService(LoggerUtil.getDefaultLogger());
        context.registerService(EventBusService.class, eventBus);
        // The context is made current so that code looking services up through ContextManager
        // finds this event bus.
        ContextManager.setContext(context);
        eventBus.register(new BusSubscriber());
        // Port 0 picks a free port, and the socket is closed at once so the server can bind it
        // later.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        // server is still null when a test failed before startServer ran.
        if (server != null) {
            server.stop();
        }
        Gdx.app.exit();
    }

    private void startServer(int bufferSize, int objectBufferSize, Consumer<Kryo> init, Listener reply) throws IOException {
        server = new Server(bufferSize, objectBufferSize);
        // The classes are registered before start so that both ends use the same registrations.
        init.accept(server.getKryo());
        server.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                // KryoNet's own framework messages are skipped, so the queue holds only protocol
                // messages in the order they were sent.
                if (!(object instanceof FrameworkMessage)) {
                    serverReceived.add(object);
                }
            }
        });
        server.addListener(reply);
        server.start();
        // TCP and UDP are both bound to the reserved port.
        server.bind(port, port);
    }

    private Object nextOnServer() throws InterruptedException {
        // This waits up to five seconds; a null result fails with the message instead of hanging.
        Object message = serverReceived.poll(5, TimeUnit.SECONDS);
        assertNotNull("server received nothing", message);
        return message;
    }

    @Test
    public void vortexClientGetsTheServersList() throws Exception {
        // ServerDescription instances are compared with equals after the round trip.
        List<ServerDescription> servers = new ArrayList<>(Arrays.asList(
                new ServerDescription("a1", "10.0.0.1", 51000, 2, 8),
                new ServerDescription("b2", "10.0.0.2", 51001, 0, 4)));
        // The vortex protocol's initializer is used here, with a 16384-byte write buffer and a
        // 2048-byte object buffer.
        startServer(16384, 2048, com.daltevex.frutiverse.vortex.protocol.KryoInitializer::init, new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                if (object instanceof ServersListRequest) {
                    connection.sendTCP(new ServersListResponse(servers));
                }
            }
        });

        DefaultVortexService vortex = new DefaultVortexService(null);
        vortex.connect("localhost", port);
        vortex.requestServersList();

        // The ClientConnect sent on connecting arrives before the list request.
        assertTrue(nextOnServer() instanceof ClientConnect);
        assertTrue(nextOnServer() instanceof ServersListRequest);
        // The response reaches the test only through the client's handler posting it on the bus.
        ServersListResponse response = (ServersListResponse) busReceived.poll(5, TimeUnit.SECONDS);
        assertNotNull("client handler posted no servers list", response);
        assertEquals(servers, response.getServers());
        vortex.stop();
    }

    @Test
    public void gameClientMessagesReachTheServerIntact() throws Exception {
        // The game protocol's initializer in this package is used, with 2000000-byte buffers and a
        // listener that does nothing.
        startServer(2000000, 2000000, KryoInitializer::init, new Listener());
        ClientConfigService config = ClientConfigService.getInstance();
        DefaultMultiplayerManagementService multiplayer =
                new DefaultMultiplayerManagementService(eventBus, new HeadlessRenderService(), config);

        multiplayer.connectAndJoin("localhost", port, "srv-7");
        // Posted by the lobby GUI and the ship controller; the client's listeners send them on.
        eventBus.post(new PlayerFractionChangeEvent(3, Fraction.PEARS));
        ControllerUpdate update = ControllerUpdate.builder()
                .thrust(0.5f).target(new Vector2(1.5f, -2f)).fire(true).weapon(2).build();
        eventBus.post(update);

        // The server sees the join first, then the fraction change, then the controller update:
        // the order they were sent.
        JoinGameRequest join = (JoinGameRequest) nextOnServer();
        assertEquals("srv-7", join.getServerId());
        // The player name comes from the client configuration, so it is compared against the same
        // attribute.
        assertEquals(config.getString(ClientConfigService.Attributes.PLAYER_NAME), join.getPlayerName());
        // The client turns the lobby event into a PlayerFractionChange that carries the same id
        // and fraction.
        assertEquals(new PlayerFractionChange(3, Fraction.PEARS), nextOnServer());
        assertEquals(update, nextOnServer());
        multiplayer.disconnect();
    }
}
