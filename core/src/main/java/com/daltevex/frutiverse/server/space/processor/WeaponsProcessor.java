/*
 * Keeps one WeaponController for each active weapon and steps them all during execute. Event-bus
 * handlers pick the controller class from the weapon's runtime type and register it. Building and
 * fruit weapons are registered as soon as their event arrives. Ship weapons are queued in updates,
 * which execute runs before stepping the controllers. RemoveWeapon events, and ships leaving the
 * physics world through getShipCallback, remove controllers again. dispose clears the map and
 * unregisters from the bus.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.event.AddBuildingWeapon;
import com.daltevex.frutiverse.server.space.event.AddFruitWeapon;
import com.daltevex.frutiverse.server.space.event.AddShipWeapon;
import com.daltevex.frutiverse.server.space.event.RemoveWeapon;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.GrapplingHook;
import com.daltevex.frutiverse.server.weapon.ShipMiningLaser;
import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.ammo.RocketSiloLauncher;
import com.daltevex.frutiverse.server.weapon.ammo.ShipCannon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipRocketLauncher;
import com.daltevex.frutiverse.server.weapon.ammo.TurretGun;
import com.daltevex.frutiverse.server.weapon.controller.BazookoidController;
import com.daltevex.frutiverse.server.weapon.controller.GrapplingHookController;
import com.daltevex.frutiverse.server.weapon.controller.GunTurretController;
import com.daltevex.frutiverse.server.weapon.controller.RocketSiloLauncherController;
import com.daltevex.frutiverse.server.weapon.controller.ShipCannonController;
import com.daltevex.frutiverse.server.weapon.controller.ShipMiningLaserController;
import com.daltevex.frutiverse.server.weapon.controller.ShipRocketLauncherController;
import com.daltevex.frutiverse.server.weapon.controller.ShipShieldController;
import com.daltevex.frutiverse.server.weapon.controller.WeaponController;
import com.daltevex.frutiverse.server.weapon.energy.Bazookoid;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.Updates;
import com.daltevex.gamecore.utils.ReadWriteMap;
import com.daltevex.gamecore.world.DefaultLevel;

import org.greenrobot.eventbus.Subscribe;

public class WeaponsProcessor implements Processor {

    private final EventBusService eventBusService;
    private final SolarSystem system;
    /**
     * Maps each weapon to the controller that drives it; putting the same weapon twice keeps only
     * the newer controller.
     */
    private final ReadWriteMap<Weapon, WeaponController> controllers = new ReadWriteMap<>();
    private final Updates updates = new Updates();

    public WeaponsProcessor(SolarSystem system) {
        eventBusService = ContextManager.getService(EventBusService.class);
        this.system = system;

        eventBusService.register(this);
    }

    @Override
    public void execute(float timeStep) {
        // Queued ship-weapon work runs first, so a weapon added this way is handled in the same
        // execute that applies it.
        updates.execute();
        // Every registered entry is stepped with this frame's time step.
        controllers.forEach(weapon -> weapon.handle(timeStep));
    }

    @Subscribe
    public void onAddBuildingWeapon(AddBuildingWeapon add) {
        Weapon weapon = add.getWeapon();

        // Only TurretGun and RocketSiloLauncher get a controller; other building weapon types are
        // ignored.
        if (weapon instanceof TurretGun) {
            GunTurretController controller = new GunTurretController(add.getBuilding(), (TurretGun) weapon, system);
            addWeapon(weapon, controller);
        } else if (weapon instanceof RocketSiloLauncher) {
            RocketSiloLauncherController controller = new RocketSiloLauncherController(add.getBuilding(),
                    (RocketSiloLauncher) weapon, system);
            addWeapon(weapon, controller);
        }
    }

    @Subscribe
    public void onAddFruitWeapon(AddFruitWeapon add) {
        ServerFruit fruit = add.getFruit();
        Weapon weapon = add.getWeapon();

        if (weapon instanceof GrapplingHook) {
            // The instanceof test uses the event's weapon, but the weapon registered, and passed
            // to the controller, is the one the fruit itself returns.
            addWeapon(fruit.getGrapplingHook(), new GrapplingHookController(fruit, fruit.getGrapplingHook()));
        } else if (weapon instanceof Bazookoid) {
            addWeapon(fruit.getBazookoid(), new BazookoidController(fruit, fruit.getBazookoid()));
        }
    }

    @Subscribe
    public void onAddShipWeapon(AddShipWeapon add) {
        // The whole registration is queued rather than run here, so the controller map and the
        // ship change only inside execute.
        updates.add(() -> {
            ServerShip ship = add.getShip();
            Weapon weapon = add.getWeapon();
            if (weapon instanceof ShipCannon) {
                addWeapon(weapon, new ShipCannonController(ship, (ShipCannon) weapon));
            } else if (weapon instanceof ShipRocketLauncher) {
                addWeapon(weapon, new ShipRocketLauncherController(ship, (ShipRocketLauncher) weapon));
            } else if (weapon instanceof ShipMiningLaser) {
                addWeapon(weapon, new ShipMiningLaserController(ship, (ShipMiningLaser) weapon));
            } else if (weapon instanceof ShipShield) {
                addWeapon(weapon, new ShipShieldController(ship, (ShipShield) weapon));
            }

            // The weapon is added to the ship even when none of the four types matched and no
            // controller was registered.
            ship.addWeapon(weapon);
        });
    }

    @Subscribe
    public void onRemoveWeapon(RemoveWeapon remove) {
        removeWeapon(remove.getWeapon());
    }

    private void addWeapon(Weapon weapon, WeaponController controller) {
        controllers.put(weapon, controller);
    }

    private void removeWeapon(Weapon weapon) {
        controllers.remove(weapon);
    }

    @Override
    public void dispose() {
        controllers.clear();
        eventBusService.unregister(this);
    }

    public DefaultLevel.PhysicWorldCallback<Ship> getShipCallback() {
        return new DefaultLevel.PhysicWorldCallback<Ship>() {
            @Override
            public Class<Ship> getType() {
                return Ship.class;
            }

            @Override
            public void added(Ship go) {
                // The ship is cast to ServerShip and nothing more happens here; weapons reach the
                // map through AddShipWeapon events.
                ServerShip ship = (ServerShip)go;
            }

            @Override
            public void removed(Ship go) {
                // Every Ship passed to this callback must be a ServerShip, or the cast throws.
                ServerShip ship = (ServerShip)go;

                // Unregisters the controller of each weapon the ship still holds when it leaves
                // the world.
                ship.forEachWeapon(weapon -> removeWeapon(weapon));
            }
        };
    }
}
