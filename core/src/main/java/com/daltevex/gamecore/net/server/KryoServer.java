/*
 * Wraps a Kryonet Server whose loop runs on its own ServerThread, with subclasses supplying the
 * connection tracker, the Kryo registrations and the message handlers. Incoming objects go to the
 * Handler registered for their exact class. Every outgoing send is queued on a single-thread
 * executor, so sends leave the caller's thread and keep their submission order. Broadcasts reach
 * only IDs held by the connections manager, and connected never adds to it, so some other code
 * must call add. start must run before any send, because the executor is first assigned there.
 */
package com.daltevex.gamecore.net.server;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.FrameworkMessage;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.utils.EmptyExecutorService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class KryoServer<T extends ConnectionsManagerCore> extends Listener implements Sender {

    protected final Logger log;

    private int port;

    protected Server server;

    private Thread thread;

    protected final T connectionsManager;

    protected ExecutorService executor;

    private Map<Class<?>, Handler<?>> handlers = new HashMap<>();

    /**
     * createConnectionsManager and initKryo are called from this constructor, so subclass
     * overrides run before the subclass's own fields are initialized.
     */
    protected KryoServer(int port, int writeBufferSize, int objectBufferSize, Logger log) {
        this.port = port;
        this.log = log;
        this.connectionsManager = createConnectionsManager();
        this.server = createServer(port, writeBufferSize, objectBufferSize);

        initKryo(server.getKryo());
    }

    protected abstract void initHandlers();

    protected void addHandler(Class<?> reqClass, Handler<?> handler) {
        handlers.put(reqClass, handler);
    }

    protected abstract void initKryo(Kryo kryo);

    protected abstract T createConnectionsManager();

    public void start() {
        log.info("Starting server on " + port);

        // Each start gets a fresh executor, because the stop override shuts the previous one down
        // and leaves an EmptyExecutorService in its place.
        executor = Executors.newSingleThreadExecutor();

        // The overridden start launches the ServerThread, and only then are the ports bound.
        server.start();

        try {
            // TCP and UDP use the same port number. If bind fails, an error is logged, the server
            // is stopped and started is not called.
            server.bind(port, port);
            started();
        } catch (IOException e) {
            log.error("Cannot start server on " + port, e);
            server.stop();
        }
    }

    protected void started() {

    }

    public void stop() {
        log.info("Stoping server");
        server.stop();
    }

    private Server createServer(int port, int writeBufferSize, int objectBufferSize) {
        Context context = ContextManager.getCurrentContext();
        // The anonymous subclass replaces Server's start and stop, so the loop runs on a
        // ServerThread carrying the Context captured here on the thread that builds the server.
        Server server = new Server(writeBufferSize, objectBufferSize) {
            @Override
            public void start() {
                KryoServer.this.thread = new ServerThread(context, this, port);
                KryoServer.this.thread.start();
            }

            @Override
            public void stop() {
                KryoServer.this.thread.interrupt();
                ExecutorService old = KryoServer.this.executor;
                // The EmptyExecutorService is swapped in before the old executor is shut down, so
                // sends made after stop go to it and not to the shut-down executor.
                KryoServer.this.executor = new EmptyExecutorService();
                old.shutdown();
                super.stop();
            }
        };
        server.addListener(this);
        return server;
    }

    @Override
    public void received(Connection connection, Object object) {
        if (object instanceof FrameworkMessage.KeepAlive || object instanceof FrameworkMessage.Ping) {
            return;
        }
        // The lookup uses the exact runtime class, so a subtype of a registered message type finds
        // no handler unless it is registered itself.
        Handler handler = handlers.get(object.getClass());
        if (handler != null) {
            handler.handle(connection, object);
        } else {
            log.error("No handler for: " + object.getClass());
        }
    }

    @Override
    public void connected(Connection connection) {
    }

    @Override
    public void disconnected(Connection connection) {
        // Removing the ID here keeps broadcasts from targeting a closed connection.
        connectionsManager.disconnect(connection.getID());
    }

    @Override
    public void idle(Connection connection) {
    }

    @Override
    public void sendToAllTCP(Object message) {
        executor.execute(() -> connectionsManager.forEachActiveConnection((connectionId) -> server.sendToTCP(connectionId, message)));
    }

    @Override
    public void sendToAllUDP(Object message) {
        executor.execute(() -> connectionsManager.forEachActiveConnection((connectionId) -> server.sendToUDP(connectionId, message)));
    }

    @Override
    public void sendToTCP(int connectionId, Object message) {
        executor.execute(() -> server.sendToTCP(connectionId, message));
    }

    @Override
    public void sendToUDP(int connectionId, Object message) {
        executor.execute(() -> server.sendToUDP(connectionId, message));
    }

    @Override
    public void sendToAllExceptTCP(int exceptConnId, Object message) {
        executor.execute(() -> connectionsManager.forEachActiveConnection((connectionId) -> {
            if (connectionId != exceptConnId) {
                server.sendToTCP(connectionId, message);
            }
        }));
    }

    public int getPort() {
        return port;
    }

    public Thread getThread() {
        return thread;
    }

    private class ServerThread extends Thread {

        private final Context context;

        private ServerThread(Context context, Runnable target, int port) {
            super(target);
            this.context = context;
            setName("Server-" + getId() + "-" + port);
        }

        @Override
        public void run() {
            // Returns at once if stop interrupted the thread before its loop began.
            if (isInterrupted()) return;
            setName("Server-" + getId() + "-" + port);
            // Installs the Context captured at construction, so code run from the server loop sees
            // the same context as the thread that built the server.
            ContextManager.setContext(context);
            super.run();
        }
    }
}
