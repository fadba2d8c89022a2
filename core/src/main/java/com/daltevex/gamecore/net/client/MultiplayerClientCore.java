/*
 * KryoNet client base that works like KryoClient but adds fixed 2,000,000-byte buffers, the game
 * logger, switchable logging of unhandled messages and a ping loop. Connecting asks for a round
 * trip. Each Ping reply stores the client's return trip time in ping and asks again: after 0.2 s
 * through the libGDX Timer when the time is under 200, or at once otherwise. Handlers are matched
 * by exact message class, and keep-alives are dropped. Sends run on a single-thread executor,
 * which stop replaces with an EmptyExecutorService.
 */
package com.daltevex.gamecore.net.client;

import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.utils.EmptyExecutorService;
import com.daltevex.gamecore.utils.LoggerUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//FIXME too similar to KryoClient
public abstract class MultiplayerClientCore extends Listener implements Sender {
    
    private static final int CONNECT_TIMEOUT = 5000;

    private final Logger log = LoggerUtil.getGameLogger();

    /**
     * When false, messages with no handler are dropped silently.
     */
    private boolean logMissingHandler = true;
    private Client client;
    private ExecutorService executor;

    private Map<Class<?>, Handler<?>> handlers = new HashMap<>();
    /**
     * Last return trip time in milliseconds, updated on each Ping reply.
     */
    private int ping;
    /**
     * Requests another round trip; scheduled from handlePing.
     */
    private Timer.Task pingTask = new Timer.Task() {
        @Override
        public void run() {
            client.updateReturnTripTime();
        }
    };

    public MultiplayerClientCore() {
        client = createClient();
        // initKryo runs before subclass fields are set, as in KryoClient.
        initKryo(client.getKryo());
        start();
    }

    protected abstract void initHandlers();

    protected void addHandler(Class<?> reqClass, Handler<?> handler) {
        handlers.put(reqClass, handler);
    }

    protected abstract void initKryo(Kryo kryo);

    private Client createClient() {
        final Context context = ContextManager.getCurrentContext();
        // Write and object buffers of 2,000,000 bytes each.
        Client client = new Client(2000000, 2000000) {
            @Override
            public void start() {
                new Thread(this, "Client") {
                    @Override
                    public void run() {
                        setName("Client-" + getId());
                        // Gives the network thread the context of the thread that built the
                        // client.
                        ContextManager.setContext(context);
                        super.run();
                    }
                }.start();
            }

            @Override
            public void stop() {
                super.stop();
                ExecutorService old = executor;
                // Replaced before shutdown so later sends do not reach a shut-down executor.
                executor = new EmptyExecutorService();
                old.shutdown();
            }
        };
        client.addListener(this);
        return client;
    }

    private void start() {
        log.info("Starting client");
        executor = Executors.newSingleThreadExecutor();
        client.start();
    }

    public void stop() {
        log.info("Stopping client");
        client.stop();
    }

    public void connect(String url, int port) throws ConnectionException {
        if (client.isConnected()) {
            log.info("Alredy connected");
            return;
        }
        try {
            log.info("Connecting to server");
            // Same port for TCP and UDP; resolution failures are IOExceptions too and get wrapped.
            client.connect(CONNECT_TIMEOUT, InetAddress.getByName(url), port, port);
        } catch (IOException e) {
            throw new ConnectionException("Cannot connect to server", e);
        }
    }

    @Override
    public void connected(Connection connection) {
        super.connected(connection);
        client.updateReturnTripTime();
    }

    @Override
    public void disconnected(Connection connection) {
        log.info("Disconnected from server");
        super.disconnected(connection);

        stop();
        afterDisconnect();
    }

    protected void afterDisconnect() {}

    @Override
    public void received(Connection connection, Object o) {
        if (o instanceof FrameworkMessage.KeepAlive) {
            return;
        }

        if (o instanceof FrameworkMessage.Ping) {
            handlePing((FrameworkMessage.Ping) o);
            return;
        }

        Handler handler = handlers.get(o.getClass());
        if (handler != null) {
            handler.handle(connection, o);
        } else if (logMissingHandler) {
            log.error("No handler for: " + o.getClass());
        }
    }

    private void handlePing(FrameworkMessage.Ping pingMsg) {
        // Only replies to this client's own requests are used.
        if (pingMsg.isReply) {
            // The argument is not read: updatePing stores the client's latest return trip time,
            // and the test below uses that new value. A time of 150 waits 0.2 s before the next
            // request, while 250 asks again at once.
            updatePing(ping);
            if (ping < 200) {
                Timer.schedule(pingTask, 0.2f);
            } else {
                client.updateReturnTripTime();
            }
        }
    }

    protected void updatePing(int ping) {
        // An override must still set ping, or the loop in handlePing keeps testing a stale value.
        this.ping = client.getReturnTripTime();
    }

    @Override
    public void sendTCP(Object object) {
        executor.execute(() -> client.sendTCP(object));
    }

    @Override
    public void sendUDP(Object object) {
        executor.execute(() -> client.sendUDP(object));
    }

    public void setLogMissingHandler(boolean logMissingHandler) {
        this.logMissingHandler = logMissingHandler;
    }

    public int getPing() {
        return ping;
    }
}
