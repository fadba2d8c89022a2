/*
 * Game-specific network server built on the core multiplayer server. It registers the Kryo
 * classes, maps each incoming protocol message type to a handler, and owns three listeners that
 * push world changes to clients. The ConnectionsManager it uses gets the GameServer right after
 * the base constructor. The handlers share that manager, this server as their Sender, and the
 * GameServer. Stopping shuts the network down before disposing the listeners, and a disconnect
 * during the lobby also removes the player from the game config and notifies the remaining
 * clients.
 */
package com.daltevex.frutiverse.server.net;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.core.ServerState;
import com.daltevex.frutiverse.net.KryoInitializer;
import com.daltevex.frutiverse.net.protocol.building.BuildRequest;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.net.protocol.core.JoinGameRequest;
import com.daltevex.frutiverse.net.protocol.core.StartGameRequest;
import com.daltevex.frutiverse.net.protocol.fruit.FruitControllerUpdate;
import com.daltevex.frutiverse.net.protocol.lobby.AddBotRequest;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerFractionChange;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerLeftLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerReady;
import com.daltevex.frutiverse.net.protocol.lobby.RemoveBotRequest;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnRequest;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeRequest;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.net.handler.BuildRequestHandler;
import com.daltevex.frutiverse.server.net.handler.ControllerUpdateHandler;
import com.daltevex.frutiverse.server.net.handler.FruitControllerUpdateHandler;
import com.daltevex.frutiverse.server.net.handler.JoinGameRequestHandler;
import com.daltevex.frutiverse.server.net.handler.RespawnRequestHandler;
import com.daltevex.frutiverse.server.net.handler.lobby.AddBotRequestHandler;
import com.daltevex.frutiverse.server.net.handler.lobby.PlayerFractionChangeHandler;
import com.daltevex.frutiverse.server.net.handler.lobby.PlayerReadyHandler;
import com.daltevex.frutiverse.server.net.handler.lobby.RemoveBotRequestHandler;
import com.daltevex.frutiverse.server.net.handler.lobby.StartGameRequestHandler;
import com.daltevex.frutiverse.server.net.handler.upgrade.ShipUpgradeRequestHandler;
import com.daltevex.frutiverse.server.net.listener.FruitListener;
import com.daltevex.frutiverse.server.net.listener.ShipListener;
import com.daltevex.frutiverse.server.net.listener.SpaceListener;
import com.daltevex.gamecore.net.server.MultiplayerServerCore;

public class MultiplayerServer extends MultiplayerServerCore<ConnectionsManager> {
    /**
     * Fixed default port number exposed to code that creates the server.
     */
    public static final int DEFAULT_PORT = 57512;

    private final GameServer gameServer;

    private final SpaceListener spaceListener;
    private final FruitListener fruitListener;
    private final ShipListener shipListener;

    public MultiplayerServer(int port, GameServer gameServer, Logger log) {
        super(port, false, log);
        this.gameServer = gameServer;

        // The manager only receives the GameServer here, and ConnectionsManager.disconnect uses it
        // whenever a disconnecting id had a ship.
        connectionsManager.setGameServer(this.gameServer);
        initHandlers();

        // Each listener gets this server so it can broadcast, and is kept in a field so stop() can
        // dispose it.
        spaceListener = new SpaceListener(this);
        fruitListener = new FruitListener(this);
        shipListener = new ShipListener(this);
    }

    @Override
    protected void initHandlers() {
        // Each message class gets a single handler instance. Handlers that broadcast take this
        // server as their Sender, and join and lobby handlers also take the GameServer to read its
        // state and player config.
        addHandler(JoinGameRequest.class, new JoinGameRequestHandler(this.connectionsManager, this, this.gameServer));
        addHandler(ControllerUpdate.class, new ControllerUpdateHandler());
        addHandler(FruitControllerUpdate.class, new FruitControllerUpdateHandler());
        addHandler(BuildRequest.class, new BuildRequestHandler(this));
        addHandler(ShipUpgradeRequest.class, new ShipUpgradeRequestHandler(this));
        addHandler(StartGameRequest.class, new StartGameRequestHandler(this.connectionsManager, this, this.gameServer));
        addHandler(PlayerFractionChange.class, new PlayerFractionChangeHandler(this, this.gameServer));
        addHandler(PlayerReady.class, new PlayerReadyHandler(this, this.gameServer));
        addHandler(AddBotRequest.class, new AddBotRequestHandler(this, this.gameServer));
        addHandler(RemoveBotRequest.class, new RemoveBotRequestHandler(this, this.gameServer));
        addHandler(RespawnRequest.class, new RespawnRequestHandler());
    }

    @Override
    protected void initKryo(Kryo kryo) {
        KryoInitializer.init(kryo);
    }

    @Override
    protected ConnectionsManager createConnectionsManager() {
        return new ConnectionsManager();
    }

    @Override
    public void stop() {
        super.stop();
        shipListener.dispose();
        spaceListener.dispose();
        fruitListener.dispose();
    }

    @Override
    public void disconnected(final Connection connection) {
        super.disconnected(connection);
        // The config is only touched in the LOBBY state, and the count and broadcast happen only
        // if removePlayer found the id. Example: id 7 leaves the lobby, removePlayer(7) returns
        // true, the count drops by one and the connected clients get PlayerLeftLobby(7).
        if (gameServer.getState() == ServerState.LOBBY && gameServer.getGameConfig().removePlayer(connection.getID())) {
            gameServer.decPlayers();
            sendToAllTCP(new PlayerLeftLobby(connection.getID()));
        }
    }

    /**
     * Delegates to ConnectionsManager.isActive, which checks membership in its connections
     * collection.
     */
    public boolean isConnected(int connectionId) {
        return connectionsManager.isActive(connectionId);
    }
}
