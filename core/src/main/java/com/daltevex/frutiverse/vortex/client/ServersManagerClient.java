/*
 * A client built on KryoClient for the lobby server. The constructor passes buffer sizes 16384 and
 * 2048 and the logger to the base class, then registers one handler for each incoming message
 * type. Kryo class registration is delegated to KryoInitializer. On each connection it first lets
 * the base class record the connection, then sends a ClientConnect message. Replies are dispatched
 * by message class to the handlers registered below.
 */
package com.daltevex.frutiverse.vortex.client;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.vortex.client.handler.ClientsCountHandler;
import com.daltevex.frutiverse.vortex.client.handler.CreateGameResponseHandler;
import com.daltevex.frutiverse.vortex.client.handler.GameCreationFailedHandler;
import com.daltevex.frutiverse.vortex.client.handler.GamesCountHandler;
import com.daltevex.frutiverse.vortex.client.handler.JoinGameResponseHandler;
import com.daltevex.frutiverse.vortex.client.handler.RequestDeniedHandler;
import com.daltevex.frutiverse.vortex.client.handler.ServersListResponseHandler;
import com.daltevex.frutiverse.vortex.client.handler.WrongProtocolVersionHandler;
import com.daltevex.frutiverse.vortex.protocol.ClientConnect;
import com.daltevex.frutiverse.vortex.protocol.ClientsCount;
import com.daltevex.frutiverse.vortex.protocol.CreateGameResponse;
import com.daltevex.frutiverse.vortex.protocol.GameCreationFailed;
import com.daltevex.frutiverse.vortex.protocol.GamesCount;
import com.daltevex.frutiverse.vortex.protocol.JoinGameResponse;
import com.daltevex.frutiverse.vortex.protocol.KryoInitializer;
import com.daltevex.frutiverse.vortex.protocol.RequestDenied;
import com.daltevex.frutiverse.vortex.protocol.ServersListResponse;
import com.daltevex.frutiverse.vortex.protocol.WrongProtocolVersion;
import com.daltevex.gamecore.net.client.KryoClient;

public class ServersManagerClient extends KryoClient {

    public ServersManagerClient(Logger log) {
        super(16384, 2048, log);
        // Handlers are constructed here, so any service they fetch in field initializers must
        // already exist in ContextManager when this client is created.
        initHandlers();
    }

    @Override
    public void connected(Connection connection) {
        // The base connection handling runs before the ClientConnect message is sent.
        super.connected(connection);
        connection.sendTCP(new ClientConnect());
    }

    @Override
    protected void initHandlers() {
        addHandler(ClientsCount.class, new ClientsCountHandler());
        addHandler(CreateGameResponse.class, new CreateGameResponseHandler());
        addHandler(JoinGameResponse.class, new JoinGameResponseHandler());
        addHandler(RequestDenied.class, new RequestDeniedHandler());
        addHandler(ServersListResponse.class, new ServersListResponseHandler());
        addHandler(GamesCount.class, new GamesCountHandler());
        addHandler(WrongProtocolVersion.class, new WrongProtocolVersionHandler());
        addHandler(GameCreationFailed.class, new GameCreationFailedHandler());
    }

    @Override
    protected void initKryo(Kryo kryo) {
        // Kryo requires the same classes to be registered on both client and server for
        // serialization to match.
        KryoInitializer.init(kryo);
    }
}
