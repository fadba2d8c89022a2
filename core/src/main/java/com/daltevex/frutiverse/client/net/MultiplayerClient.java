/*
 * Connects the game client to the multiplayer server and routes each received message type to its
 * handler. Construction registers only the join-response and lobby-entry handlers, with
 * missing-handler logging switched off. Once the lobby is entered, EnterLobbyHandler calls
 * addGameHandlers, which registers the in-game handlers and switches the logging back on.
 * Serialization setup is delegated to KryoInitializer. On disconnect the two listeners are
 * disposed and a Disconnected event is posted on the libGDX application thread; each ping sample
 * also feeds a running average.
 */
package com.daltevex.frutiverse.client.net;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryo.Kryo;
import com.daltevex.frutiverse.client.net.event.Disconnected;
import com.daltevex.frutiverse.client.net.handler.AsteroidDestructionSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.AsteroidPositionsHandler;
import com.daltevex.frutiverse.client.net.handler.AsteroidSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.BuildingSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.DynamicSolarSystemSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.EnterLobbyHandler;
import com.daltevex.frutiverse.client.net.handler.FruitEnteredShipHandler;
import com.daltevex.frutiverse.client.net.handler.FruitExitedShipHandler;
import com.daltevex.frutiverse.client.net.handler.FruitSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.FruitStatsHandler;
import com.daltevex.frutiverse.client.net.handler.GameOverHandler;
import com.daltevex.frutiverse.client.net.handler.HookRopeRemoveHandler;
import com.daltevex.frutiverse.client.net.handler.HookRopeSpawnHandler;
import com.daltevex.frutiverse.client.net.handler.JoinGameFromLobbyHandler;
import com.daltevex.frutiverse.client.net.handler.JoinGameResponseHandler;
import com.daltevex.frutiverse.client.net.handler.MaximumLobbyTimeHandler;
import com.daltevex.frutiverse.client.net.handler.PlanetDestructionHandler;
import com.daltevex.frutiverse.client.net.handler.PlanetSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.PlanetVerticesHandler;
import com.daltevex.frutiverse.client.net.handler.PlayerDescriptionHandler;
import com.daltevex.frutiverse.client.net.handler.PlayerFractionChangeHandler;
import com.daltevex.frutiverse.client.net.handler.PlayerJoinedHandler;
import com.daltevex.frutiverse.client.net.handler.PlayerLeftLobbyHandler;
import com.daltevex.frutiverse.client.net.handler.PlayerReadyHandler;
import com.daltevex.frutiverse.client.net.handler.ProjectileSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.RemoveObjectHandler;
import com.daltevex.frutiverse.client.net.handler.RespawnFinishedHandler;
import com.daltevex.frutiverse.client.net.handler.RespawnStartHandler;
import com.daltevex.frutiverse.client.net.handler.RocketSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.ShipSnapshotHandler;
import com.daltevex.frutiverse.client.net.handler.ShipStatsHandler;
import com.daltevex.frutiverse.client.net.handler.ShipUpgradeResponseHandler;
import com.daltevex.frutiverse.client.net.handler.SunsSnapshotHandler;
import com.daltevex.frutiverse.client.net.listener.LobbyListener;
import com.daltevex.frutiverse.client.net.listener.PlayerListener;
import com.daltevex.frutiverse.net.KryoInitializer;
import com.daltevex.frutiverse.net.protocol.RemoveObject;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidDestructionSnapshot;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidPositions;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.frutiverse.net.protocol.building.BuildingSnapshot;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.frutiverse.net.protocol.core.JoinGameFromLobby;
import com.daltevex.frutiverse.net.protocol.core.JoinGameResponse;
import com.daltevex.frutiverse.net.protocol.core.MaximumLobbyTime;
import com.daltevex.frutiverse.net.protocol.core.PlayerJoined;
import com.daltevex.frutiverse.net.protocol.fruit.FruitEnteredShip;
import com.daltevex.frutiverse.net.protocol.fruit.FruitExitedShip;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeRemove;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeSpawn;
import com.daltevex.frutiverse.net.protocol.lobby.EnterLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerFractionChange;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerLeftLobby;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerReady;
import com.daltevex.frutiverse.net.protocol.planet.PlanetDestruction;
import com.daltevex.frutiverse.net.protocol.planet.PlanetSnapshot;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnFinished;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnStart;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitStats;
import com.daltevex.frutiverse.net.protocol.snapshot.ProjectileSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.RocketSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipStats;
import com.daltevex.frutiverse.net.protocol.snapshot.SunsSnapshot;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeResponse;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.client.MultiplayerClientCore;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.AverageCalculator;

/**
 * Client of multiplayer game.
 */
public class MultiplayerClient extends MultiplayerClientCore {

    /**
     * Resolved once in the constructor and used only to announce disconnection, so the context
     * must already provide the service when the client is built.
     */
    private final EventBusService eventBusService;

    /**
     * Created with this client during field initialization, which runs before the constructor
     * body; it is disposed in afterDisconnect.
     */
    private final PlayerListener playerListener = new PlayerListener(this);

    /**
     * Like playerListener, it is bound to this client at construction and disposed with it on
     * disconnect.
     */
    private final LobbyListener lobbyListener = new LobbyListener(this);

    /**
     * Collects ping samples from updatePing and is constructed with 10; getAveragePing reads its
     * average.
     */
    private final AverageCalculator avgPing = new AverageCalculator(10);

    public MultiplayerClient() {
        eventBusService = ContextManager.getService(EventBusService.class);

        // Missing-handler logging stays off while only the two pre-lobby handlers exist;
        // addGameHandlers switches it back on after registering the rest.
        setLogMissingHandler(false);

        // Runs after the flag is set and the event bus is resolved, so the pre-lobby handlers are
        // in place as soon as the constructor returns.
        initHandlers();
    }

    @Override
    protected void initHandlers() {
        addHandler(JoinGameResponse.class, new JoinGameResponseHandler(this));
        addHandler(EnterLobby.class, new EnterLobbyHandler(this));
    }

    /**
     * Called from EnterLobbyHandler on the application thread after the space has been created
     * from the lobby snapshot. Each handler is constructed here, and most resolve SpaceService or
     * EventBusService in their field initializers, so those services must be registered before
     * this runs.
     */
    public void addGameHandlers() {
        addHandler(JoinGameFromLobby.class, new JoinGameFromLobbyHandler());
        addHandler(PlayerDescription.class, new PlayerDescriptionHandler());
        addHandler(PlayerLeftLobby.class, new PlayerLeftLobbyHandler());
        addHandler(PlayerFractionChange.class, new PlayerFractionChangeHandler());
        addHandler(PlayerReady.class, new PlayerReadyHandler());
        addHandler(MaximumLobbyTime.class, new MaximumLobbyTimeHandler());

        // Solar-system snapshots go straight to the level; the handler reads that level from
        // SpaceService on every message.
        addHandler(DynamicSolarSystemSnapshot.class, new DynamicSolarSystemSnapshotHandler());

        // Objects protocol
        addHandler(ProjectileSnapshot.class, new ProjectileSnapshotHandler());
        addHandler(RemoveObject.class, new RemoveObjectHandler());
        addHandler(PlanetSnapshot.class, new PlanetSnapshotHandler());
        addHandler(PlanetDestruction.class, new PlanetDestructionHandler());
        addHandler(PlanetVertices.class, new PlanetVerticesHandler());
        addHandler(RocketSnapshot.class, new RocketSnapshotHandler());
        addHandler(AsteroidSnapshot.class, new AsteroidSnapshotHandler());
        addHandler(AsteroidDestructionSnapshot.class, new AsteroidDestructionSnapshotHandler());

        addHandler(PlayerJoined.class, new PlayerJoinedHandler());
        addHandler(ShipStats.class, new ShipStatsHandler());
        addHandler(FruitStats.class, new FruitStatsHandler());

        addHandler(BuildingSnapshot.class, new BuildingSnapshotHandler());
        addHandler(ShipSnapshot.class, new ShipSnapshotHandler());
        addHandler(AsteroidPositions.class, new AsteroidPositionsHandler());
        addHandler(SunsSnapshot.class, new SunsSnapshotHandler());
        addHandler(FruitSnapshot.class, new FruitSnapshotHandler());

        // Hook protocol
        addHandler(HookRopeSpawn.class, new HookRopeSpawnHandler());
        addHandler(HookRopeRemove.class, new HookRopeRemoveHandler());

        // Fruit protocol
        addHandler(FruitExitedShip.class, new FruitExitedShipHandler());
        addHandler(FruitEnteredShip.class, new FruitEnteredShipHandler());

        // Respawn protocol
        addHandler(RespawnStart.class, new RespawnStartHandler());
        addHandler(RespawnFinished.class, new RespawnFinishedHandler());

        addHandler(ShipUpgradeResponse.class, new ShipUpgradeResponseHandler());

        // Game end protocol
        addHandler(GameOver.class, new GameOverHandler());

        // The flag is set true only after the last registration, once every game message type
        // listed above has a handler.
        setLogMissingHandler(true);
    }

    @Override
    protected void initKryo(Kryo kryo) {
        // All serialized classes are registered through the shared KryoInitializer rather than in
        // this class.
        KryoInitializer.init(kryo);
    }

    @Override
    protected void afterDisconnect() {
        // The base class runs its disconnect work first; only then are both listeners disposed.
        super.afterDisconnect();
        playerListener.dispose();
        lobbyListener.dispose();
        // Posted through Gdx.app.postRunnable so event-bus subscribers receive Disconnected on the
        // libGDX application thread instead of the thread that ran the disconnect.
        Gdx.app.postRunnable(() -> eventBusService.post(new Disconnected()));
    }

    @Override
    protected void updatePing(int ping) {
        // The base class handles the reported value first, and the same sample is then added to
        // the running average.
        super.updatePing(ping);
        avgPing.add(ping);
    }

    /**
     * Returns the average of the collected samples as an int. If the average has a fraction, the
     * cast truncates it, so 42.7 reports 42.
     */
    public int getAveragePing() {
        return (int) avgPing.getAverage();
    }
}
