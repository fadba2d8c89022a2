/*
 * Runs the server-side simulation of one solar system level. Each step advances the game clock and
 * the task timer, lets player, fruit and bot controllers act, runs the processors in a fixed
 * order, applies sun forces, steps the physics world, and then posts a dynamic snapshot and ship
 * and fruit stats through the event bus. Game objects live in the `objects` collection inherited
 * from DefaultLevel, and the typed forEach methods expose them to the processors and handlers that
 * receive this level. Objects added to or removed from the physics world pass through
 * PhysicWorldChange to its registered callbacks, which keep fractions, bot controllers and the
 * snapshot service in step and announce removals by id. A spawn point picker must be set before
 * getSpawnPoint is used, and dispose releases processors, handlers, the timer and the world and
 * unregisters from the event bus.
 */
package com.daltevex.frutiverse.server.space;

import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.daltevex.frutiverse.core.fraction.Fractions;
import com.daltevex.frutiverse.core.fraction.spawn.SpawnPointPicker;
import com.daltevex.frutiverse.core.space.AsteroidProvider;
import com.daltevex.frutiverse.core.space.BuildingProvider;
import com.daltevex.frutiverse.core.space.GameObjectProvider;
import com.daltevex.frutiverse.core.space.PlanetProvider;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.processor.FlagProcessor;
import com.daltevex.frutiverse.core.space.processor.PlanetGravityProcessor;
import com.daltevex.frutiverse.core.space.processor.PlanetMoveProcessor;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import com.daltevex.frutiverse.server.ai.ship.BotController;
import com.daltevex.frutiverse.server.net.SnapshotProvider;
import com.daltevex.frutiverse.server.net.listener.FruitStatsUpdateEvent;
import com.daltevex.frutiverse.server.net.listener.ShipStatsUpdateEvent;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.SnapshotService;
import com.daltevex.frutiverse.server.space.callback.BuildingCallback;
import com.daltevex.frutiverse.server.space.callback.FruitCallback;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.handler.DamageHandler;
import com.daltevex.frutiverse.server.space.handler.FireHandler;
import com.daltevex.frutiverse.server.space.handler.ShipEnteranceHandler;
import com.daltevex.frutiverse.server.space.object.RepairSpotProvider;
import com.daltevex.frutiverse.server.space.object.ServerRepairSpot;
import com.daltevex.frutiverse.server.space.object.ServerSun;
import com.daltevex.frutiverse.server.space.physic.BeginListener;
import com.daltevex.frutiverse.server.space.physic.EndListener;
import com.daltevex.frutiverse.server.space.physic.PreSolveListener;
import com.daltevex.frutiverse.server.space.physic.event.RemoveObject;
import com.daltevex.frutiverse.server.space.processor.AsteroidDestructionProcessor;
import com.daltevex.frutiverse.server.space.processor.AsteroidMoveProcessor;
import com.daltevex.frutiverse.server.space.processor.BuildingProcessor;
import com.daltevex.frutiverse.server.space.processor.GrapplingHookProcessor;
import com.daltevex.frutiverse.server.space.processor.PlanetDestructionProcessor;
import com.daltevex.frutiverse.server.space.processor.Processor;
import com.daltevex.frutiverse.server.space.processor.RepairSpotProcessor;
import com.daltevex.frutiverse.server.space.processor.RocketProcessor;
import com.daltevex.frutiverse.server.space.processor.ShipProcessor;
import com.daltevex.frutiverse.server.space.processor.WeaponsProcessor;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.space.task.AngleNormalizationTask;
import com.daltevex.frutiverse.server.space.task.PlanetVerticesSyncTask;
import com.daltevex.frutiverse.server.space.task.StatsUpdateTask;
import com.daltevex.frutiverse.server.ui.screen.ServerScreen;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.timer.TaskTimer;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.world.DefaultLevel;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.JointObject;
import com.daltevex.gamecore.world.physic.FixturesQuery;
import com.daltevex.gamecore.world.physic.PhysicWorld;
import com.daltevex.gamecore.world.physic.PhysicWorldContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class SolarSystem extends DefaultLevel implements SnapshotProvider<DynamicSolarSystemSnapshot>,
        ShipsProvider, PlanetProvider<Planet>, AsteroidProvider, BuildingProvider, GameObjectProvider,
        FixturesQuery, RepairSpotProvider {

    /**
     * Looked up once from ContextManager when the level is constructed; the level holds no other
     * way to reach these services.
     */
    private final ControllerService controllerService;
    private final EventBusService eventBusService;
    private final SnapshotService snapshotService;

    /**
     * Advanced once per step, before any controller or processor runs; ShipProcessor gets the same
     * instance and getTimer exposes it.
     */
    private final TaskTimer timer = new TaskTimer();

    /**
     * These three are kept in fields because the same instances also appear in the processors
     * array, and PhysicWorldChange registers some of them as world-change callbacks.
     */
    private final WeaponsProcessor weaponsProcessor = new WeaponsProcessor(this);
    private final RocketProcessor rocketProcessor = new RocketProcessor();
    private final AsteroidMoveProcessor asteroidMoveProcessor = new AsteroidMoveProcessor();

    /**
     * Executed in this array order on every step, before the physics world steps, and disposed in
     * the same order. Reordering changes which processor sees the others' results within a tick.
     */
    private final Processor[] processors = {
            new PlanetMoveProcessor<>(this),
            new PlanetDestructionProcessor(this),
            new AsteroidDestructionProcessor(this),
            new ShipProcessor(this, timer),
            weaponsProcessor,
            new PlanetGravityProcessor(this),
            new FlagProcessor(this),
            rocketProcessor,
            asteroidMoveProcessor,
            new BuildingProcessor(this),
            new RepairSpotProcessor(this),
            new GrapplingHookProcessor(this)
    };

    /**
     * Kept in a field because it is both scheduled on the timer and registered as a world-change
     * callback, and it is disposed separately.
     */
    private final PlanetVerticesSyncTask planetVerticesSyncTask = new PlanetVerticesSyncTask();

    private final StatsUpdateTask statsUpdateTask = new StatsUpdateTask();
    /**
     * The handlers receive this level at construction and are held here so that dispose can
     * release them.
     */
    private final FireHandler fireHandler = new FireHandler(this);
    private final DamageHandler damageHandler = new DamageHandler(this);
    private final ShipEnteranceHandler shipEnteranceHandler = new ShipEnteranceHandler(this);

    /**
     * Keyed by the ship that controller.getShip() returns. If a second controller is added for the
     * same ship, it replaces the first, which is then no longer handled or disposed here.
     * BotRemovedCallback drops and disposes the entry when the ship leaves the world.
     */
    private final Map<ServerShip, BotController> botControllers = new HashMap<>();

    private final Fractions fractions = new Fractions();
    /**
     * Stays null until setSpawnPointPicker is called, and getSpawnPoint dereferences it without a
     * check.
     */
    private SpawnPointPicker spawnPointPicker;

    /**
     * Elapsed simulation time in whole milliseconds. Each step truncates its share, so 60 steps of
     * 1/60 s each add 16 ms, giving 960 ms instead of 1000.
     */
    private long time = 0;

    /**
     * Null until setGameOver is called. This class never clears it, so once set it is posted at
     * the end of every following step.
     */
    private GameOver gameOver;

    public SolarSystem() {
        this.controllerService = ContextManager.getService(ControllerService.class);
        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.snapshotService = ContextManager.getService(SnapshotService.class);

        // Registration is needed for onRemoveObject to receive RemoveObject events.
        eventBusService.register(this);

        // Set in the constructor body, after the field initializers have run, because
        // PhysicWorldChange reads the task, processor and fraction fields while it is built.
        world.setChangeCallback(new PhysicWorldChange());

        // Both tasks are scheduled on this level's own timer, so they only advance while step is
        // being called.
        timer.scheduleTask(planetVerticesSyncTask, 2, 5f);
        timer.scheduleTask(new AngleNormalizationTask(this), 0.1f, 1f);
    }

    public long getTime() {
        return time;
    }

    /**
     * The world is created with a zero gravity vector, so no global pull acts on bodies.
     */
    @Override
    protected PhysicWorldContainer createPhysicWorld() {
        // Caps each simulated step at 1/30 s
        return new PhysicWorld(new Vector2()) {
            @Override
            protected float getTimeStepForSimulation(float timeStep) {
                // Clamps long steps and passes short ones through unchanged: a 0.1 s step becomes
                // 1/30 s, while a 1/60 s step stays 1/60 s.
                return Math.min(timeStep, 1f / 30f);
            }
        };
    }

    /**
     * Bundles the begin, pre-solve and end listeners into one contact listener for the physics
     * world.
     */
    @Override
    protected ContactListener getContactListener() {
        return new com.daltevex.frutiverse.core.space.physic.ContactListener(
                new BeginListener(),
                new PreSolveListener(),
                new EndListener());
    }

    @Override
    public void step(float timeStep) {
        ServerScreen.clearPoints();
        ServerScreen.clearRays();
        // Advances the GdxAI clock by simulation time rather than by wall time, so AI timing
        // follows the level's own steps.
        GdxAI.getTimepiece().update(timeStep);
        time += (long) (timeStep * 1000);
        timer.step(timeStep);
        // Player, fruit and bot controllers act before the processors and the physics step, so
        // what they set this tick takes effect in the same world step.
        controllerService.forEachShip(c -> c.handle(timeStep));
        controllerService.forEachFruit(c -> c.handle(timeStep));
        botControllers.forEach((k, v) -> v.handle(timeStep));
        for (Processor processor : processors) {
            processor.execute(timeStep);
        }
        // Sun forces are applied after every processor and right before world.step, so they act in
        // this tick's simulation.
        objects.forEachType(ServerSun.class, ServerSun::applyForce);
        // Only the physics step itself is timed with wall-clock milliseconds and reported through
        // LoggerUtil.
        long start = System.currentTimeMillis();
        world.step(timeStep);
        LoggerUtil.errorPerformance("Physic step", start, 30);
        // Snapshots and stats are sent after world.step, so they carry this tick's post-physics
        // state.
        sendSnapshot();
        sendPlayerUpdates();
        snapshotService.update();
        // The game-over message is posted last, after the final snapshot of the tick.
        if (gameOver != null) {
            eventBusService.post(gameOver);
        }
    }

    /**
     * The server level draws nothing; it is only stepped.
     */
    @Override
    public void render(SpriteBatch batch, float timeStep) {
    }

    @Override
    public void remove(JointObject joint) {
        // Hands the joint to the world's addToRemove rather than destroying it directly during the
        // step.
        world.addToRemove(joint);
    }

    /**
     * Builds one ship event and one fruit event per step and posts them even when there are no
     * ships or fruits.
     */
    private void sendPlayerUpdates() {
        ShipStatsUpdateEvent shipEvent = new ShipStatsUpdateEvent();
        objects.forEachType(ServerShip.class, shipEvent::add);
        eventBusService.post(shipEvent);

        FruitStatsUpdateEvent fruitEvent = new FruitStatsUpdateEvent();
        objects.forEachType(ServerFruit.class, fruitEvent::add);
        eventBusService.post(fruitEvent);
    }

    private void sendSnapshot() {
        eventBusService.post(getSnapshot());
    }

    /**
     * Per-tick state: it includes rockets and hooks but leaves out suns and asteroids, which the
     * join snapshot carries instead.
     */
    @Override
    public DynamicSolarSystemSnapshot getSnapshot() {
        DynamicSolarSystemSnapshot snap = new DynamicSolarSystemSnapshot();
        objects.forEachType(Planet.class, snap::add);
        objects.forEachType(Building.class, snap::add);
        objects.forEachType(Rocket.class, snap::add);
        objects.forEachType(ServerRepairSpot.class, snap::add);
        objects.forEachType(ServerShip.class, snap::add);
        objects.forEachType(ServerFruit.class, snap::add);
        objects.forEachType(Hook.class, snap::add);
        return snap;
    }

    /**
     * Full state for a joining client: it adds suns and asteroids, and it has no rockets or hooks,
     * unlike getSnapshot.
     */
    public SolarSystemSnapshot getJoinSnapshot() {
        SolarSystemSnapshot snap = new SolarSystemSnapshot();
        objects.forEachType(ServerSun.class, snap::add);
        objects.forEachType(Planet.class, snap::add);
        objects.forEachType(ServerShip.class, snap::add);
        objects.forEachType(ServerFruit.class, snap::add);
        objects.forEachType(Building.class, snap::add);
        objects.forEachType(Asteroid.class, snap::add);
        objects.forEachType(ServerRepairSpot.class, snap::add);
        return snap;
    }

    @Override
    public void forEachShip(Consumer<ServerShip> consumer) {
        objects.forEachType(ServerShip.class, consumer);
    }

    @Override
    public void forEachPlanet(Consumer<Planet> consumer) {
        objects.forEachType(Planet.class, consumer);
    }

    @Override
    public void forEachBuilding(Consumer<Building> consumer) {
        objects.forEachType(Building.class, consumer);
    }

    @Override
    public void forEachAsteroid(Consumer<Asteroid> consumer) {
        objects.forEachType(Asteroid.class, consumer);
    }

    @Override
    public void forEachRepairSpot(Consumer<ServerRepairSpot> consumer) {
        objects.forEachType(ServerRepairSpot.class, consumer);
    }

    /**
     * Generic form of the typed visitors, for any GameObject subtype stored in the level.
     */
    public <T extends GameObject> void forEach(Class<T> type, Consumer<T> consumer) {
        objects.forEachType(type, consumer);
    }

    @Override
    public void forEachObject(Consumer<GameObject> consumer) {
        objects.forEach(consumer);
    }

    /**
     * Picks a spawn point by the ship's fraction, which needs setSpawnPointPicker to have been
     * called first.
     */
    public Vector2 getSpawnPoint(Ship ship) {
        return spawnPointPicker.getSpawnPoint(ship.getFraction());
    }

    public TaskTimer getTimer() {
        return timer;
    }

    /**
     * Bot controllers are disposed last, but the map keeps its entries after dispose.
     */
    @Override
    public void dispose() {
        super.dispose();
        for (Processor processor : processors) {
            processor.dispose();
        }
        fireHandler.dispose();
        damageHandler.dispose();
        shipEnteranceHandler.dispose();
        timer.dispose();
        planetVerticesSyncTask.dispose();
        statsUpdateTask.dispose();
        world.dispose();
        eventBusService.unregister(this);
        botControllers.forEach((k, v) -> v.dispose());
    }

    /**
     * Delivered by the event bus with greenrobot's default posting mode, on the thread that posted
     * the event. The carried object goes to whichever remove overload matches its type.
     */
    @Subscribe
    public void onRemoveObject(RemoveObject remove) {
        remove(remove.getObject());
    }

    /**
     * Registers a bot for the ship returned by controller.getShip(); from the next step on, it is
     * handled once per step.
     */
    public void addController(BotController controller) {
        botControllers.put(controller.getShip(), controller);
    }

    public void setGameOver(GameOver gameOver) {
        this.gameOver = gameOver;
    }

    public Fractions getFractions() {
        return fractions;
    }

    public void setSpawnPointPicker(SpawnPointPicker spawnPointPicker) {
        this.spawnPointPicker = spawnPointPicker;
    }

    /**
     * Watches Ship objects leaving the world and disposes their bot controller, so a removed ship
     * no longer gets bot handling. Ships without a bot are ignored.
     */
    private class BotRemovedCallback implements DefaultLevel.PhysicWorldCallback<Ship> {
        @Override
        public Class<Ship> getType() {
            return Ship.class;
        }

        @Override
        public void added(Ship go) {
        }

        @Override
        public void removed(Ship go) {
            BotController controller = botControllers.remove(go);
            if (controller != null) {
                controller.dispose();
            }
        }
    }

    /**
     * Collects every callback notified when objects enter or leave the physics world. The order of
     * addCallback calls here is the order in which they are registered.
     */
    private class PhysicWorldChange extends DefaultLevel.PhysicWorldChange {
        private PhysicWorldChange() {
            addCallback(planetVerticesSyncTask);
            addCallback(rocketProcessor);
            addCallback(asteroidMoveProcessor);
            addCallback(fractions.getShipCallback());
            addCallback(weaponsProcessor.getShipCallback());
            addCallback(new BuildingCallback(SolarSystem.this));
            addCallback(new FruitCallback(SolarSystem.this));
            addCallback(new BotRemovedCallback());
            addCallback(snapshotService.getSunCallback());
            addCallback(snapshotService.getAsteroidCallback());
        }

        @Override
        public void removed(GameObject go) {
            super.removed(go);
            // Asteroids are skipped; every other removed object is announced to clients with a
            // protocol RemoveObject carrying its id.
            if (!go.hasObjectType(Asteroid.class)) {
                eventBusService.post(new com.daltevex.frutiverse.net.protocol.RemoveObject(go.getId()));
            }
        }
    }
}
