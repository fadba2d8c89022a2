/*
 * Receives server state for the client solar system and applies it to the matching local objects
 * once per step. The addSnapshot overloads hold dynamic snapshots, sun snapshots and asteroid
 * positions as pending values, which execute applies and then clears. Planets, ships, buildings,
 * rockets, fruits and asteroids only get a snapshot location for the interpolation processors,
 * while suns, hooks and repair spots are set outright. Ship and fruit stats arrive on the event
 * bus and are queued in updates, which execute runs before the snapshots. The instance registers
 * itself on the bus when built and must be disposed to unregister.
 */
package com.daltevex.frutiverse.client.space.processor;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.ship.weapon.WeaponDescription;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.client.space.object.ClientAsteroid;
import com.daltevex.frutiverse.client.space.object.ClientBuilding;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.space.object.ClientPlanet;
import com.daltevex.frutiverse.client.space.object.ClientRocket;
import com.daltevex.frutiverse.client.space.object.ClientSun;
import com.daltevex.frutiverse.client.ui.event.AddWeapon;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidPositions;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitStats;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipStats;
import com.daltevex.frutiverse.net.protocol.snapshot.SunsSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.Updates;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;

public class SnapshotProcessor implements Disposable {
    private final EventBusService eventBusService;
    private final SpaceService spaceService;
    private final SolarSystem system;
    private LinkedList<DynamicSolarSystemSnapshot> snapshots = new LinkedList<>();
    /**
     * Pending dynamic snapshot; it holds at most one, the newest accepted since the last apply.
     */
    private DynamicSolarSystemSnapshot snapshot;
    private SunsSnapshot sunsSnapshot;
    private AsteroidPositions asteroidPositions;
    private final Updates updates = new Updates();
    /**
     * Id of the last applied dynamic snapshot; because it starts at 0, the first accepted snapshot
     * needs an id of at least 1.
     */
    private int lastSnapId = 0;

    public SnapshotProcessor(SolarSystem system) {
        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.spaceService = ContextManager.getService(SpaceService.class);
        this.system = system;
        this.eventBusService.register(this);
    }

    public void execute(float timeStep) {
        // Queued stat updates run before the snapshot, so both land in the same step.
        updates.execute();
        handleSnapshot();
    }

    private void handleSnapshot() {
        // Each pending value is applied once and then cleared, so a step with no new data changes
        // nothing here.
        if (snapshot != null) {
            handlePlanets();
            handleBuildings();
            handleRockets();
            handleRepairSpots();
            handleShips();
            handleFruits();
            handleHooks();
            // The id is recorded only after all handlers ran, so addSnapshot can reject anything
            // not newer than what was applied.
            lastSnapId = snapshot.getId();
            snapshot = null;
        }
        if (sunsSnapshot != null) {
            handleSuns();
            sunsSnapshot = null;
        }
        if (asteroidPositions != null) {
            handleAsteroids();
            asteroidPositions = null;
        }
    }

    private void handleSuns() {
        sunsSnapshot.getSuns().forEach(snap -> {
            // Ids with no local object are skipped; the cast assumes the id belongs to a sun.
            ClientSun sun = (ClientSun) system.getObject(snap.getId());
            if (sun == null) {
                return;
            }
            ObjectLocation location = snap.getLocation();
            sun.setPosition(location.getPosition());
            sun.setAngleRad(location.getAngleRad());
            sun.setLinearVelocity(location.getVelocity());
            sun.setCoronaPoints(snap.getCorona());
        });
    }

    private void handlePlanets() {
        snapshot.getPlanets().forEach(snap -> {
            ClientPlanet planet = (ClientPlanet) system.getObject(snap.getId());
            if (planet == null) {
                return;
            }
            // Only the target location is stored; the planet moves toward it later in the planet
            // move processor.
            planet.setSnapshotLocation(snap.getLocation());
        });
    }

    private void handleShips() {
        snapshot.getShips().forEach(snap -> {
            ClientShip ship = (ClientShip) system.getObject(snap.getId());
            if (ship == null) {
                return;
            }
            // Stored for ShipProcessor, which ignores it for the player ship.
            ship.setSnapshotLocation(snap.getLocation());
        });
    }

    private void handleBuildings() {
        snapshot.getBuildings().forEach(snap -> {
            ClientBuilding building = (ClientBuilding) system.getObject(snap.getId());
            if (building == null) {
                return;
            }
            building.setHp(snap.getHp());
            building.setSnapshotLocation(snap.getLocation());
        });
    }

    private void handleRockets() {
        snapshot.getRockets().forEach(snap -> {
            ClientRocket rocket = (ClientRocket) system.getObject(snap.getId());
            if (rocket == null) {
                return;
            }
            rocket.setHp(snap.getHp());
            rocket.setSnapshotLocation(snap.getLocation());
        });
    }

    private void handleAsteroids() {
        asteroidPositions.getAsteroids().forEach(snap -> {
            ClientAsteroid asteroid = (ClientAsteroid) system.getObject(snap.getId());
            if (asteroid == null) {
                return;
            }
            // Asteroids come through the separate AsteroidPositions message, so they update
            // independently of the dynamic snapshot id order.
            asteroid.setSnapshotLocation(snap.getLocation());
        });
    }

    private void handleFruits() {
        snapshot.getFruits().forEach(snap -> {
            ClientFruit fruit = (ClientFruit) system.getObject(snap.getId());
            if (fruit == null) {
                return;
            }
            fruit.setSnapshotLocation(snap.getLocation());
        });
    }


    private void handleHooks() {
        snapshot.getHooks().forEach(snap -> {
            Hook hook = (Hook) system.getObject(snap.getId());
            if (hook == null) {
                return;
            }
            ObjectLocation loc = snap.getLocation();
            // Hooks have no snapshot location and are moved straight to the server values.
            hook.setPosition(loc.getPosition());
            hook.setAngleRad(loc.getAngleRad());
            hook.setLinearVelocity(loc.getVelocity());
        });
    }

    private void handleRepairSpots() {
        snapshot.getRepairSpots().forEach(snap -> {
            RepairSpot spot = (RepairSpot) system.getObject(snap.getId());
            if (spot == null) {
                return;
            }
            ObjectLocation loc = snap.getLocation();
            spot.setPosition(loc.getPosition());
            spot.setAngleRad(loc.getAngleRad());
            spot.setLinearVelocity(loc.getVelocity());
        });
    }

    public void addSnapshot(DynamicSolarSystemSnapshot snapshot) {
        // With nothing pending, a snapshot must be newer than the last applied one; with one
        // pending, it must be newer than that. Example: with lastSnapId 5 and nothing pending, id
        // 4 is dropped and 7 is kept; a following 6 is then dropped because 7 is pending.
        if (this.snapshot == null && snapshot.getId() > lastSnapId) {
            this.snapshot = snapshot;
        }
        else if (this.snapshot != null && snapshot.getId() > this.snapshot.getId()) {
            this.snapshot = snapshot;
        }
    }

    public void addSnapshot(AsteroidPositions snapshot) {
        // Asteroid and sun data have no id check, so the last one received before execute wins.
        this.asteroidPositions = snapshot;
    }

    public void addSnapshot(SunsSnapshot snapshot) {
        this.sunsSnapshot = snapshot;
    }


    @Subscribe
    public void onShipStats(ShipStats snap) {
        // The work is deferred into updates rather than done on the ship inside the bus callback;
        // execute applies it.
        updates.add(() -> {
            ClientShip ship = (ClientShip) system.getObject(snap.getId());
            if (ship == null) {
                return;
            }
            ship.setName(snap.getName());
            ship.setHp(snap.getHp());
            ship.setInventory(snap.getInventory());
            // Weapons already on the ship take the new values; an unknown id creates a weapon,
            // adds it to the ship and posts AddWeapon for subscribers.
            snap.getWeapons().forEach(ws -> {
                WeaponDescription weapon = ship.getWeapon(ws.getId());
                if (weapon != null) {
                    weapon.applySnapshot(ws);
                }
                else {
                    weapon = WeaponDescription.create(ws);
                    ship.addWeapon(weapon);
                    eventBusService.post(new AddWeapon(ship, weapon));
                }
            });
            ship.setActiveWeapon(snap.getActiveWeapon());
            ship.setEngine(snap.isEngine());
            ship.setBoost(snap.getBoost());
            ship.setShieldActive(snap.isShieldActive());

            // Target, thrust and upgrades are taken from the server only for other ships; the
            // player ship keeps its own.
            if (!ship.equals(spaceService.getPlayerShip())) {
                ship.setTarget(snap.getTarget());
                ship.setThrust(snap.getThrust());
                ship.setUpgrades(snap.getUpgrades());
            }
        });
    }

    @Subscribe
    public void onFruitStats(FruitStats snap) {
        updates.add(() -> {
            ClientFruit fruit = (ClientFruit) system.getObject(snap.getId());
            if (fruit == null) {
                return;
            }
            fruit.getBazookoid().applySnapshot(snap.getBazookoid());
            fruit.setExperiences(snap.getExperiences());
            fruit.setInventory(snap.getInventory());
            fruit.setActive(snap.isActive());
            fruit.setHp(snap.getHp());
            // A null ship id detaches the fruit, but an id with no local ship leaves the current
            // ship in place.
            if (snap.getShip() != null) {
                ClientShip ship = (ClientShip) system.getObject(snap.getShip());
                if (ship != null) {
                    fruit.setShip(ship);
                }
            }
            else {
                fruit.setShip(null);
            }
        });
    }

    @Override
    public void dispose() {
        // Undoes the registration made in the constructor, so the processor stops receiving stats
        // events.
        this.eventBusService.unregister(this);
    }
}
