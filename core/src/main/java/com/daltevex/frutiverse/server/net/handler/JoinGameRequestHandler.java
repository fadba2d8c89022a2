/*
 * Admits a new client, replying to a version mismatch or a full server and stopping there.
 * Otherwise it counts the player and branches on the server state. In the lobby, the client gets
 * an EnterLobby with the current players and the system snapshot, then is registered and announced
 * to the others. In a running game, a player fruit and ship are created in the smallest fraction,
 * and the callbacks given to SpaceService reply, announce and bind controllers. In the NONE state
 * the connection is closed.
 */
package com.daltevex.frutiverse.server.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.core.Config;
import com.daltevex.frutiverse.core.ServerState;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.core.IncorrectVersion;
import com.daltevex.frutiverse.net.protocol.core.JoinGameRequest;
import com.daltevex.frutiverse.net.protocol.core.JoinGameResponse;
import com.daltevex.frutiverse.net.protocol.core.PlayerJoined;
import com.daltevex.frutiverse.net.protocol.core.ServerIsFull;
import com.daltevex.frutiverse.net.protocol.lobby.EnterLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import com.daltevex.frutiverse.server.GameServer;
import com.daltevex.frutiverse.server.net.ConnectionsManager;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.net.server.Sender;

import java.util.function.Consumer;

public class JoinGameRequestHandler implements Handler<JoinGameRequest> {
    private final ConnectionsManager connectionsManager;
    private final Sender sender;
    private final GameServer gameServer;

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);

    public JoinGameRequestHandler(ConnectionsManager connectionsManager, Sender sender, GameServer gameServer) {
        this.connectionsManager = connectionsManager;
        this.sender = sender;
        this.gameServer = gameServer;
    }

    @Override
    public void handle(Connection connection, JoinGameRequest req) {
        // The version check runs before the capacity check, so an outdated client gets
        // IncorrectVersion even when the server is full.
        if (!Config.VERSION.equals(req.getVersion())) {
            connection.sendTCP(new IncorrectVersion());
            return;
        }

        if (gameServer.isFull()) {
            connection.sendTCP(new ServerIsFull());
            return;
        }

        join(connection, req);
    }

    private void join(Connection connection, JoinGameRequest req) {
        ServerState state = gameServer.getState();
        gameServer.incPlayers();
        switch (state) {
            case LOBBY:
                joinLobby(connection, req);
                break;
            case RUNNING:
                joinRunningGame(connection, req);
                break;
            case NONE:
                connection.close();
                break;
        }
    }

    private void joinLobby(Connection connection, JoinGameRequest req) {
        SolarSystem system = spaceService.getLevel();

        SolarSystemSnapshot snapshot = system.getJoinSnapshot();

        // gameOwner and players are read before addPlayer below. So the first joiner sees an empty
        // config and becomes owner, and the player list it receives never contains itself.
        connection.sendTCP(EnterLobby.builder()
                .serverId(req.getServerId())
                .player(PlayerDescription.builder()
                        .id(connection.getID())
                        .name(req.getPlayerName())
                        .build())
                .gameOwner(gameServer.getGameConfig().isEmpty())
                .players(gameServer.getGameConfig().getPlayers())
                .systemSnapshot(snapshot)
                .build());

        // The connection is registered only after EnterLobby is sent. It is then announced through
        // sendToAllExceptTCP, so the joiner does not receive its own PlayerDescription.
        connectionsManager.add(connection);
        PlayerDescription player = gameServer.getGameConfig().addPlayer(connection.getID(), req.getPlayerName());
        sender.sendToAllExceptTCP(connection.getID(), player);
    }

    private void joinRunningGame(Connection connection, JoinGameRequest req) {
        SolarSystem system = spaceService.getLevel();

        SolarSystemSnapshot systemSnap = system.getJoinSnapshot();

        // join the smallest fraction
        Fraction fraction = system.getFractions().getSmallestFraction();

        // Binds the new fruit to this connection, so FruitControllerUpdate and RespawnRequest
        // messages from it find a controller.
        Consumer<ServerFruit> fruitCallback =
                fruit -> controllerService.createFruitController(connection.getID(), fruit);

        // Given the new ship, this sends the joiner the system, ship and fruit snapshots and sends
        // the other clients PlayerJoined. Only then is the connection registered and bound to a
        // ship controller, so ControllerUpdate and BuildRequest messages from it are ignored until
        // this runs.
        Consumer<ServerShip> shipCallback = ship -> {
            ShipSnapshot shipSnap = ShipSnapshot.forShip(ship);
            FruitSnapshot fruitSnap = FruitSnapshot.forFruit(ship.getOwner());
            JoinGameResponse response = JoinGameResponse.builder()
                    .systemSnapshot(systemSnap)
                    .shipSnapshot(shipSnap)
                    .fruitSnaphost(FruitSnapshot.forFruit(ship.getOwner()))
                    .build();
            connection.sendTCP(response);
            PlayerJoined playerJoined = PlayerJoined.builder()
                    .ship(shipSnap)
                    .fruit(fruitSnap)
                    .build();
            sender.sendToAllExceptTCP(connection.getID(), playerJoined);
            connectionsManager.add(connection);
            controllerService.createShipController(connection.getID(), ship);
        };

        // The method itself replies nothing; everything sent to the joiner in a running game comes
        // from the callbacks.
        spaceService.createPlayer(req.getPlayerName(), fraction, shipCallback, fruitCallback);
    }
}
