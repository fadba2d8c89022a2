/*
 * Kryo-based client to the vortex that identifies itself as a cluster. register stores the game
 * limit and then connects. Once the connection is up, connected sends a ClusterRegistration
 * carrying the protocol version and that limit. Incoming CreateGameRequest, WrongProtocolVersion
 * and ClusterRegistered messages go to their handlers, and Kryo is set up with the shared protocol
 * classes.
 */
package com.daltevex.frutiverse.cluster.vortex;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.cluster.vortex.handler.ClusterRegisteredHandler;
import com.daltevex.frutiverse.cluster.vortex.handler.CreateGameRequestHandler;
import com.daltevex.frutiverse.cluster.vortex.handler.WrongProtocolVersionHandler;
import com.daltevex.frutiverse.core.Config;
import com.daltevex.frutiverse.vortex.protocol.ClusterRegistered;
import com.daltevex.frutiverse.vortex.protocol.ClusterRegistration;
import com.daltevex.frutiverse.vortex.protocol.CreateGameRequest;
import com.daltevex.frutiverse.vortex.protocol.KryoInitializer;
import com.daltevex.frutiverse.vortex.protocol.WrongProtocolVersion;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.net.client.KryoClient;

public class ClusterVortexClient extends KryoClient {
    private int maximumGames;

    public ClusterVortexClient(Logger log) {
        super(16384, 2048, log);
        initHandlers();
    }

    public void register(String vortexUrl, int port, int maximumGames) throws ConnectionException {
        this.maximumGames = maximumGames;
        // Calling super.connect directly skips the overridden connect below, which always throws.
        super.connect(vortexUrl, port);
    }

    @Override
    public void connect(String url, int port) {
        // Blocking plain connect forces callers through register, so maximumGames is always set
        // before connected sends it.
        throw new UnsupportedOperationException("Use register method");
    }

    @Override
    public void connected(Connection connection) {
        log.info("Registering cluster");
        // The base class handles the new connection first; the registration message is sent
        // afterwards on the same connection.
        super.connected(connection);
        connection.sendTCP(ClusterRegistration.builder()
                .version(Config.VERSION)
                .maximumGames(maximumGames)
                .build());
    }

    @Override
    protected void initHandlers() {
        addHandler(CreateGameRequest.class, new CreateGameRequestHandler());
        addHandler(WrongProtocolVersion.class, new WrongProtocolVersionHandler(log));
        addHandler(ClusterRegistered.class, new ClusterRegisteredHandler(log));
    }

    @Override
    protected void initKryo(Kryo kryo) {
        KryoInitializer.init(kryo);
    }
}
