/*
 * Holds the one solar system for this service and builds players into it. createSpace disposes any
 * existing system and replaces it with one from FractionsSystemGenerator.generate(1L). It then
 * steps the new system twice while a listener with empty handlers is registered. createPlayer
 * builds a ship and a fruit that reference each other and posts AddShipWeapon events for four
 * weapons. It sets four upgrades to 1, then adds the fruit and then the ship to the system, with
 * the callbacks attached. createSpace must run before createPlayer, since the system is null until
 * then.
 */
package com.daltevex.frutiverse.server.service.defaultimpl;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.frutiverse.server.net.listener.FruitStatsUpdateEvent;
import com.daltevex.frutiverse.server.net.listener.ShipStatsUpdateEvent;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.event.AddShipWeapon;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.generator.solarsystem.FractionsSystemGenerator;
import com.daltevex.frutiverse.server.space.generator.solarsystem.SolarSystemGenerator;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.ShipMiningLaser;
import com.daltevex.frutiverse.server.weapon.ammo.ShipCannon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipRocketLauncher;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.SpawnInfo;

import java.util.function.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class DefaultSpaceService implements SpaceService {

    private final EventBusService eventBusService;
    /**
     * Null until createSpace runs; getLevel and createPlayer read it directly.
     */
    private SolarSystem system = null;

    public DefaultSpaceService(EventBusService eventBusService) {
        this.eventBusService = eventBusService;
    }

    @Override
    public SolarSystem getLevel() {
        return system;
    }

    @Override
    public void createSpace() {
        if (system != null) {
            // The previous system is disposed before the field is replaced, so only one system is
            // live at a time.
            system.dispose();
        }

        SolarSystemGenerator generator = new FractionsSystemGenerator();
        system = generator.generate(1L);

        // Swallow the events posted by the initial simulation steps
        EmptyShipPositionsListener listener = new EmptyShipPositionsListener();
        eventBusService.register(listener);
        // Registering before these two zero-length steps and unregistering after them keeps the
        // empty handlers active for exactly these steps. Later events of these three types reach
        // only the other subscribers.
        system.step(0f);
        system.step(0f);
        eventBusService.unregister(listener);
    }

    @Override
    public void createPlayer(String name, Fraction fraction, Consumer<ServerShip> shipCallback,
                             Consumer<ServerFruit> fruitCallback) {
        ServerShip ship = new ServerShip(fraction, false);
        ship.setName(name);
        // The spawn point is taken from the system for this ship before anything is added. It is
        // applied only to the ship's SpawnInfo, and the fruit is added without a position.
        Vector2 spawn = system.getSpawnPoint(ship);
        ServerFruit fruit = new ServerFruit(fraction);
        fruit.setName(name);
        // Owner and pilot are both this fruit. DefaultSnapshotService.update tests exactly this to
        // pick the ship's position as the player's viewpoint.
        ship.setOwner(fruit);
        ship.setPilot(fruit);
        fruit.setShip(ship);
        fruit.setOwnedShip(ship);

        // Weapons are attached by posting events rather than directly. The mining laser and the
        // shield receive the ship's upgrade object, whose levels are set to 1 only after all four
        // events are posted.
        eventBusService.post(new AddShipWeapon(ship, new ShipMiningLaser(ship.getUpgrades())));
        eventBusService.post(new AddShipWeapon(ship, new ShipCannon()));
        eventBusService.post(new AddShipWeapon(ship, new ShipRocketLauncher()));
        eventBusService.post(new AddShipWeapon(ship, new ShipShield(ship.getUpgrades())));

        ship.getUpgrades().set(ShipUpgradeType.MINIG_LASER, 1);
        ship.getUpgrades().set(ShipUpgradeType.CANNON, 1);
        ship.getUpgrades().set(ShipUpgradeType.SHIELD, 1);
        ship.getUpgrades().set(ShipUpgradeType.ROCKET_LAUNCHER, 1);

        // The fruit is added before the ship. Each SpawnInfo carries its own callback, which is
        // the only path by which the caller receives the spawned objects.
        SpawnInfo<ServerFruit> fruitInfo = SpawnInfo.<ServerFruit>builder()
                .gameObject(fruit)
                .callback(fruitCallback)
                .build();
        system.add(fruitInfo);

        SpawnInfo<ServerShip> info = SpawnInfo.<ServerShip>builder()
                .gameObject(ship)
                .position(spawn)
                .callback(shipCallback)
                .build();
        system.add(info);
    }

    /**
     * Subscribes to dynamic solar system snapshots, ship stats and fruit stats with empty
     * handlers, and is registered only around the two steps in createSpace. It is a non-static
     * inner class, so each instance needs an enclosing DefaultSpaceService.
     */
    public class EmptyShipPositionsListener {

        @Subscribe
        public void onDynamicSolarSystemSnapshot(DynamicSolarSystemSnapshot snapshot) {
        }

        @Subscribe
        public void onShipStatsUpdateEvent(ShipStatsUpdateEvent event) {
        }

        @Subscribe
        public void onFruitStatsUpdateEvent(FruitStatsUpdateEvent event) {
        }

    }
}
