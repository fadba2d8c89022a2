/*
 * Runs a Kryonet Server on its own ServerThread in the same way as KryoServer: incoming objects go
 * to the handler for their exact class, and every send is queued on a single-thread executor. It
 * adds a random instance id and, when rebind is set, recovers from a failed bind by moving to the
 * next port. rebind stops the current server, builds a fresh one on port+1, runs initKryo on it
 * again and calls start again. Handlers, the connections manager and the listener role carry over
 * because they live on this object, not on the Server.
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
import com.daltevex.gamecore.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MultiplayerServerCore<T extends ConnectionsManagerCore> extends Listener implements Sender {

    /**
     * The most port increments tried after the first failed bind. Starting at 7000 with every port
     * busy, binds are tried on 7000 through 7015 before start throws.
     */
    public static final int REBINDS_COUNT = 15;

    protected final Logger log;

    private final String id;

    private int port;

    private final boolean rebind;

    private int rebinds = 0;

    private Server server;

    private Thread thread;

    /**
     * Created up front so that sends made before start have an executor; start replaces it with a
     * new one.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    protected final T connectionsManager;

    private Map<Class<?>, Handler<?>> handlers = new HashMap<>();

    protected MultiplayerServerCore(int port, boolean rebind, Logger log) {
        // Five random characters followed by the current time in milliseconds with its first seven
        // digits dropped; a 13-digit value keeps its last six digits.
        this.id = StringUtil.randomString(5) + Long.toString(System.currentTimeMillis()).substring(7);
        this.log = log;
        this.port = port;
        this.rebind = rebind;
        this.connectionsManager = createConnectionsManager();
        server = createServer(port);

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

        executor = Executors.newSingleThreadExecutor();

        server.start();

        try {
            // TCP and UDP are bound to the same port, so a clash on either one counts as a failed
            // bind.
            server.bind(port, port);
            started();
        } catch (IOException e) {
            log.info("Cannot start server on " + port);
            if (rebind && rebinds < REBINDS_COUNT) {
                rebind();
            } else {
                // The cause is kept inside the RuntimeException, which passes back out through
                // every nested start call made by rebind.
                throw new RuntimeException("Cannot start server", e);
            }
        }
    }

    private void rebind(){
        rebinds++;
        port++;
        // Stopping the old server interrupts its thread and shuts its executor down before the
        // replacement is built; the following start creates a new executor.
        server.stop();
        server = createServer(port);

        initKryo(server.getKryo());
        start();
    }

    protected void started() {

    }

    public void stop() {
        log.info("Stoping server");
        server.stop();
    }

    private Server createServer(int port) {
        Context context = ContextManager.getCurrentContext();
        // The write and object buffers are both fixed at 2,000,000 bytes here, where KryoServer
        // takes them as constructor arguments.
        Server server = new Server(2000000, 2_000_000) {
            @Override
            public void start() {
                MultiplayerServerCore.this.thread = new ServerThread(context, this, port);
                MultiplayerServerCore.this.thread.start();
            }

            @Override
            public void stop() {
                MultiplayerServerCore.this.thread.interrupt();
                ExecutorService old = MultiplayerServerCore.this.executor;
                MultiplayerServerCore.this.executor = new EmptyExecutorService();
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
        // The lookup uses the exact runtime class, so a subtype of a registered message type gets
        // no handler.
        Handler handler = handlers.get(object.getClass());
        if (handler != null) {
            handler.handle(connection, object);
        } else {
            log.error("No handler for: " + object.getClass());
        }
    }

    @Override
    public void connected(Connection connection) {
        // getHostName can trigger a reverse name lookup on the listener thread.
        log.debug("Connected    " + connection.getID() + " " + connection.getRemoteAddressTCP().getHostName());
    }

    @Override
    public void disconnected(Connection connection) {
        log.debug("Disconnected " + connection.getID());
        // Disconnect only removes IDs; an ID enters the set only through connectionsManager.add,
        // which connected does not call.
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

    public String getId() {
        return id;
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
            // Installs the Context captured in createServer, so handlers running on the server
            // loop see the creating thread's context.
            ContextManager.setContext(context);
            super.run();
        }
    }
}
