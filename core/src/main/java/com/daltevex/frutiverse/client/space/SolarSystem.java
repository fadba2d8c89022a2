/*
 * Builds and runs the client-side solar system level. The constructor turns a full
 * SolarSystemSnapshot into suns, planets, buildings, asteroids and repair spots, and installs a
 * physics-change callback that mirrors every world addition and removal into the renderer.
 * Asteroid, planet and destruction updates from callers and event-bus handlers are not applied on
 * arrival; they are queued as tasks in an Updates instance that step executes after player input.
 * Dynamic snapshots go straight to the SnapshotProcessor. Each step then runs the processors,
 * interpolates buildings, rockets, asteroids and fruits, and finally advances the physics world.
 */
package com.daltevex.frutiverse.client.space;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.client.controller.PlayerController;
import com.daltevex.frutiverse.client.controller.fruit.PlayerFruitController;
import com.daltevex.frutiverse.client.controller.ship.PlayerShipController;
import com.daltevex.frutiverse.client.graphics.renderer.HookRope;
import com.daltevex.frutiverse.client.graphics.renderer.SolarSystemRenderer;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.object.ClientAsteroid;
import com.daltevex.frutiverse.client.space.object.ClientBuilding;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.space.object.ClientPlanet;
import com.daltevex.frutiverse.client.space.object.ClientRocket;
import com.daltevex.frutiverse.client.space.object.ClientSun;
import com.daltevex.frutiverse.client.space.physic.BeginListener;
import com.daltevex.frutiverse.client.space.physic.ClientContactListener;
import com.daltevex.frutiverse.client.space.physic.EndListener;
import com.daltevex.frutiverse.client.space.physic.PreSolveListener;
import com.daltevex.frutiverse.client.space.processor.PlanetMoveProcessor;
import com.daltevex.frutiverse.client.space.processor.PositionInterpolationProcessor;
import com.daltevex.frutiverse.client.space.processor.ShipProcessor;
import com.daltevex.frutiverse.client.space.processor.SnapshotProcessor;
import com.daltevex.frutiverse.core.space.BuildingProvider;
import com.daltevex.frutiverse.core.space.PlanetProvider;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.processor.FlagProcessor;
import com.daltevex.frutiverse.core.space.processor.PlanetGravityProcessor;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidDestructionSnapshot;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidPositions;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.frutiverse.net.protocol.building.BuildingSnapshot;
import com.daltevex.frutiverse.net.protocol.planet.PlanetDestruction;
import com.daltevex.frutiverse.net.protocol.planet.PlanetSnapshot;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.frutiverse.net.protocol.repairspot.RepairSpotSnaphost;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SunSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SunsSnapshot;
import com.daltevex.frutiverse.server.space.processor.AsteroidMoveProcessor;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.Updates;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.world.DefaultLevel;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.SpawnInfo;
import com.daltevex.gamecore.world.physic.PhysicWorld;

import java.util.function.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class SolarSystem extends DefaultLevel implements PlanetProvider<ClientPlanet>, BuildingProvider {

    /**
     * Gates the debug timing in logTime; with it true, only the more-than-1-ms check decides
     * whether a line is logged.
     */
    private final boolean logTime = true;

    private final Logger log = LoggerUtil.getGameLogger();

    private final EventBusService eventBusService;

    // Processors
    private final SnapshotProcessor snapshotProcessor = new SnapshotProcessor(this);
    private final PlanetMoveProcessor planetMoveProcessor = new PlanetMoveProcessor(this);
    private final ShipProcessor shipProcessor = new ShipProcessor(this);
    private final PlanetGravityProcessor planetGravityProcessor = new PlanetGravityProcessor(this);
    private final FlagProcessor flagProcessor = new FlagProcessor(this);
    private final AsteroidMoveProcessor asteroidMoveProcessor = new AsteroidMoveProcessor();
    private final PositionInterpolationProcessor interpolationProcessor = new PositionInterpolationProcessor();

    /**
     * Deferred world changes filled by the add and event methods below. Running them in step,
     * before the processors and world.step, keeps object creation, removal and planet edits at one
     * fixed point in the frame.
     */
    private final Updates updates = new Updates();

    // Renderer
    private final SolarSystemRenderer renderer = new SolarSystemRenderer();

    // Controller
    private PlayerController controller = new PlayerController();

    /**
     * The change callback is set before createSystem so the initial objects also pass through
     * PhysicWorldChange and reach the renderer.
     */
    public SolarSystem(SolarSystemSnapshot snapshot) {
        eventBusService = ContextManager.getService(EventBusService.class);
        world.setChangeCallback(new PhysicWorldChange());
        eventBusService.register(this);
        createSystem(snapshot);
    }

    @Override
    public void step(float timeStep) {
        // Player input is handled first, so its effects are in place before queued updates,
        // processors and the physics step run.
        controller.handle(timeStep);

        // Runs every task queued since the last step, for example an asteroid destruction queued
        // by addAsteroidDestruction.
        updates.execute();

        // Snapshot data is applied before the move, ship, gravity and flag processors, so they
        // work from the latest received state.
        snapshotProcessor.execute(timeStep);

        planetMoveProcessor.execute(timeStep);
        shipProcessor.execute(timeStep);
        planetGravityProcessor.execute(timeStep);
        flagProcessor.execute(timeStep);

        // Only these four object types get their positions interpolated; planets, suns and ships
        // are not passed here.
        objects.forEachType(ClientBuilding.class, go -> interpolationProcessor.execute(go, timeStep));
        objects.forEachType(ClientRocket.class, go -> interpolationProcessor.execute(go, timeStep));
        objects.forEachType(ClientAsteroid.class, go -> interpolationProcessor.execute(go, timeStep));
        objects.forEachType(ClientFruit.class, go -> interpolationProcessor.execute(go, timeStep));

        // Wall time in milliseconds around the physics step, handed to LoggerUtil.errorPerformance
        // with the threshold 30.
        long start = System.currentTimeMillis();
        world.step(timeStep);
        LoggerUtil.errorPerformance("Physic step", start, 30);
    }

    /**
     * Elapsed milliseconds since time; for example a task taking 3 ms with tag "  destr  " logs "
     * destr  3ms", while 0 or 1 ms logs nothing.
     */
    private void logTime(String tag, long time) {
        long d = System.currentTimeMillis() - time;
        if (logTime && d > 1) {
            log.debug(tag + d + "ms");
        }
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        renderer.render(batch, timeStep);
    }

    /**
     * Order matters: repair spots come last because createRepairSpot looks up its building by id,
     * so buildings must already exist.
     */
    private void createSystem(SolarSystemSnapshot snapshot) {
        snapshot.getSuns().forEach(this::createSun);
        snapshot.getPlanets().forEach(this::createPlanet);
        snapshot.getBuildings().forEach(this::createBuilding);
        snapshot.getAsteroids().forEach(this::createAsteroid);
        snapshot.getRepairSpots().forEach(this::createRepairSpot);
    }

    private void createSun(SunSnapshot snapshot) {
        ClientSun sun = new ClientSun(snapshot.getId(), snapshot.getRadius());
        // No location is set, so the sun spawns with whatever SpawnInfo defaults to, unlike the
        // objects below.
        add(SpawnInfo.builder().gameObject(sun).build());
    }


    private void createPlanet(PlanetSnapshot snapshot) {
        ClientPlanet planet = new ClientPlanet(snapshot);
        add(SpawnInfo.builder().gameObject(planet).location(snapshot.getLocation()).build());
    }

    /**
     * Public and not queued, so a caller outside step changes the world immediately, unlike
     * addAsteroid.
     */
    public void createBuilding(BuildingSnapshot snapshot) {
        Building building = new ClientBuilding(snapshot.getId(), snapshot.getType(), snapshot.getFraction());
        add(SpawnInfo.builder().gameObject(building).location(snapshot.getLocation()).build());
    }

    private void createAsteroid(AsteroidSnapshot snapshot) {
        Asteroid asteroid = new ClientAsteroid(snapshot);
        add(SpawnInfo.builder().gameObject(asteroid).location(snapshot.getLocation()).build());
    }

    /**
     * A spot whose building id is not found is dropped silently rather than created without a
     * building.
     */
    private void createRepairSpot(RepairSpotSnaphost snapshot) {
        Building building = getObject(snapshot.getBuilding());
        if (building == null) {
            return;
        }
        RepairSpot spot = new RepairSpot<>(snapshot.getId(), building);
        add(SpawnInfo.builder().gameObject(spot).location(snapshot.getLocation()).build());
    }

    /**
     * Only queues the creation; the asteroid appears on the next step.
     */
    public void addAsteroid(AsteroidSnapshot snapshot) {
        updates.add(() -> createAsteroid(snapshot));
    }

    /**
     * Within one task, the old asteroid is removed before its fragments are created, so both
     * changes land in the same step.
     */
    public void addAsteroidDestruction(AsteroidDestructionSnapshot destruction) {
        updates.add(() -> {
            long s = System.currentTimeMillis();
            remove(destruction.getOldAsteroid());
            destruction.getAsteroids().forEach(this::createAsteroid);
            logTime("  destr  ", s);
        });
    }

    /**
     * Ropes live only in the renderer and are never added to the physics world.
     */
    public void addRope(HookRope rope) {
        renderer.add(rope);
    }

    public void removeRope(long id) {
        renderer.removeRope(id);
    }

    public void forEachShip(Consumer<ClientShip> consumer) {
        objects.forEachType(ClientShip.class, consumer);
    }

    @Override
    public void forEachPlanet(Consumer<ClientPlanet> consumer) {
        objects.forEachType(ClientPlanet.class, consumer);
    }

    public void forEachSun(Consumer<Sun> consumer) {
        objects.forEachType(Sun.class, consumer);
    }

    public void forEachAsteroid(Consumer<Asteroid> consumer) {
        objects.forEachType(Asteroid.class, consumer);
    }

    @Override
    public void forEachBuilding(Consumer<Building> consumer) {
        objects.forEachType(Building.class, consumer);
    }

    public <T extends GameObject> void forEachType(Class<T> type, Consumer<T> consumer) {
        objects.forEachType(type, consumer);
    }

    /**
     * An empty Vector2 is (0, 0), so the physics world has no global gravity.
     */
    @Override
    protected PhysicWorld createPhysicWorld() {
        return new PhysicWorld(new Vector2());
    }

    @Override
    protected ClientContactListener getContactListener() {
        // A new listener is built from fresh begin, pre-solve and end listeners each time this is
        // called.
        return new ClientContactListener(new BeginListener(), new PreSolveListener(), new EndListener());
    }

    /**
     * Overwrites gravity radius, vertices, angle and position of an existing planet in one
     * deferred task, which runs on the next step.
     */
    public void addPlanetSnapshot(PlanetSnapshot snap) {
        updates.add(() -> {
            long s = System.currentTimeMillis();
            Planet planet = getObject(snap.getId());
            planet.setGravityRadius(snap.getGravityRadius());
            planet.setVertices(snap.getVertices());
            planet.setAngleRad(snap.getLocation().getAngleRad());
            planet.setPosition(snap.getLocation().getPosition());
            logTime("  plsna  ", s);
        });
    }

    /**
     * Event-bus handler that only replaces the planet's vertices, deferred through updates like
     * the other planet changes.
     */
    @Subscribe
    public void onPlanetVertices(PlanetVertices vertices) {
        updates.add(() -> {
            long s = System.currentTimeMillis();
            Planet planet = getObject(vertices.getId());
            planet.setVertices(vertices.getVertices());
            logTime("  plver  ", s);
        });
    }

    /**
     * Passes hit position, planet angle, radius and explosion angle to the planet, which applies
     * the damage when the queued task runs.
     */
    @Subscribe
    public void onPlanetDestruction(PlanetDestruction destruction) {
        updates.add(() -> {
            long s = System.currentTimeMillis();
            Planet planet = getObject(destruction.getPlanet());
            planet.processDestruction(destruction.getPosition(), destruction.getPlanetAngleRad(), destruction.getRadius(), destruction.getExplosionAngleRad());
            logTime("  pldes  ", s);
        });
    }

    /**
     * Not deferred through updates; the processor stores the snapshot and uses it in its execute
     * call during step.
     */
    public void addSnapshot(DynamicSolarSystemSnapshot snapshot) {
        snapshotProcessor.addSnapshot(snapshot);
    }

    public void addSnapshot(AsteroidPositions snapshot) {
        snapshotProcessor.addSnapshot(snapshot);
    }

    public void addSnapshot(SunsSnapshot snapshot) {
        snapshotProcessor.addSnapshot(snapshot);
    }


    /**
     * The previous ship controller is disposed before the new one is set, so only one stays
     * active.
     */
    public void setShipController(PlayerShipController controller) {
        PlayerShipController old = this.controller.getShipController();
        if (old != null) {
            old.dispose();
        }
        this.controller.setShipController(controller);
    }

    /**
     * Same replace-and-dispose rule as setShipController, for the fruit controller.
     */
    public void setFruitController(PlayerFruitController controller) {
        PlayerFruitController old = this.controller.getFruitController();
        if (old != null) {
            old.dispose();
        }
        this.controller.setFruitController(controller);
    }

    /**
     * Unregistering from the event bus stops further planet events from queuing tasks on a
     * disposed level.
     */
    @Override
    public void dispose() {
        super.dispose();
        eventBusService.unregister(this);
        controller.dispose();
        snapshotProcessor.dispose();
    }

    /**
     * Extends the base change callback so world additions and removals, after the base handling,
     * also update the renderer; asteroidMoveProcessor is registered as an extra callback.
     */
    private class PhysicWorldChange extends DefaultLevel.PhysicWorldChange {

        private PhysicWorldChange() {
            addCallback(asteroidMoveProcessor);
        }

        @Override
        public void added(GameObject go) {
            super.added(go);
            renderer.add(go);
        }

        @Override
        public void removed(GameObject go) {
            super.removed(go);
            renderer.remove(go);
        }
    }

}
