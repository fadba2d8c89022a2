/*
 * Base KryoNet client. The constructor builds the client, lets the subclass register classes
 * through initKryo, then starts the network thread and a single-thread send executor. Received
 * objects other than keep-alives and pings go to the handler registered for their exact class.
 * Sends are queued on the executor so callers never write to the socket themselves. A disconnect
 * stops the client, which swaps in an EmptyExecutorService, and then calls afterDisconnect.
 */
package com.daltevex.gamecore.net.client;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.utils.EmptyExecutorService;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class KryoClient extends Listener implements Sender {
    /**
     * In milliseconds, as KryoNet's connect expects.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    protected final Logger log;

    protected Client client;
    private ExecutorService executor;

    /**
     * Looked up by exact runtime class, so a subclass of a registered message has no handler.
     */
    private Map<Class<?>, Handler<?>> handlers = new HashMap<>();
    
    public KryoClient(int writeBufferSize, int objectBufferSize, Logger log) {
        this.log = log;

        client = createClient(writeBufferSize, objectBufferSize);
        // Runs during the superclass constructor, before subclass fields are set; registrations
        // must match the server's.
        initKryo(client.getKryo());

        start();
    }

    protected abstract void initHandlers();

    protected void addHandler(Class<?> reqClass, Handler<?> handler) {
        handlers.put(reqClass, handler);
    }

    protected abstract void initKryo(Kryo kryo);

    private Client createClient(int writeBufferSize, int objectBufferSize) {
        final Context context = ContextManager.getCurrentContext();
        Client client = new Client(writeBufferSize, objectBufferSize) {
            @Override
            public void start() {
                new Thread(this, "Client") {
                    @Override
                    public void run() {
                        setName("Client-" + getId());
                        // Installs on the network thread the context captured where the client was
                        // built, so listener callbacks see it.
                        ContextManager.setContext(context);
                        super.run();
                    }
                }.start();
            }

            @Override
            public void stop() {
                super.stop();
                ExecutorService old = executor;
                // Swapped in before the old executor shuts down, so sends after a stop go to the
                // EmptyExecutorService instead of a shut-down executor.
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
            // The same port serves TCP and UDP; a host that fails to resolve also throws
            // IOException and is wrapped.
            client.connect(CONNECT_TIMEOUT, InetAddress.getByName(url), port, port);
        } catch (IOException e) {
            throw new ConnectionException("Cannot connect to server", e);
        }
    }

    @Override
    public void connected(Connection connection) {
        super.connected(connection);
        // Asks for a round-trip measurement; the reply comes back as a Ping through received.
        client.updateReturnTripTime();
    }

    public boolean isConnected(){return client.isConnected();}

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
        } else {
            log.error("No handler for: " + o.getClass());
        }
    }
    
    protected void handlePing(FrameworkMessage.Ping o) {
    }
    
    @Override
    public void sendTCP(Object object) {
        // A single executor thread keeps sends in call order.
        executor.execute(() -> client.sendTCP(object));
    }

    @Override
    public void sendUDP(Object object) {
        executor.execute(() -> client.sendUDP(object));
    }
}
