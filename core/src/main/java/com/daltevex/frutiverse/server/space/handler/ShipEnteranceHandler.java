/*
 * Moves fruits into and out of ships on EnterShip and ExitShip events. Exiting clears the ship's
 * pilot and the fruit's ship link, puts the fruit back at the ship's position and velocity,
 * reactivates it and posts FruitExitedShip. Entering links a fruit to the ship named by id,
 * deactivates it, posts FruitEnteredShip and destroys any hook rope it holds.
 */
package com.daltevex.frutiverse.server.space.handler;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.net.protocol.fruit.FruitEnteredShip;
import com.daltevex.frutiverse.net.protocol.fruit.FruitExitedShip;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.physic.event.EnterShip;
import com.daltevex.frutiverse.server.space.physic.event.ExitShip;
import com.daltevex.frutiverse.server.weapon.event.DestroyHookRope;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.SpawnInfo;

import org.greenrobot.eventbus.Subscribe;

public class ShipEnteranceHandler implements Disposable {
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final SolarSystem system;

    public ShipEnteranceHandler(SolarSystem system) {
        this.system = system;
        eventBusService.register(this);
    }

    @Subscribe
    public void onExitShip(ExitShip exit) {
        Ship ship = exit.getShip();
        Fruit fruit = exit.getFruit();
        // Only the current pilot can leave; other exit requests are ignored.
        if (!ship.isPilot(fruit)) {
            return;
        }
        ship.setPilot(null);
        fruit.setShip(null);
        // The fruit inherits the ship's position and velocity and is made active again through the
        // update's callback.
        SpawnInfo<Fruit> update = SpawnInfo.<Fruit>builder()
                .gameObject(fruit)
                .position(ship.getPosition())
                .velocity(ship.getLinearVelocity())
                .callback(f -> f.setActive(true))
                .build();
        system.update(update);
        eventBusService.post(new FruitExitedShip(ship.getId(), fruit.getId()));
    }

    @Subscribe
    public void onEnterShip(EnterShip enter) {
        Fruit fruit = enter.getFruit();
        // The event carries only the ship id; a null lookup means the ship is not in the system
        // and the request is dropped.
        Ship ship = (Ship) system.getObject(enter.getShip());
        if (ship == null) {
            return;
        }
        // Boarding needs an empty pilot seat, a ship the fruit owns, and a fruit not already
        // aboard.
        if (!ship.hasPilot() && ship.hasOwner(fruit) && !fruit.isOnBoard()) {
            ship.setPilot(fruit);
            fruit.setShip(ship);
            SpawnInfo<Fruit> update = SpawnInfo.<Fruit>builder()
                    .gameObject(fruit)
                    .callback(f -> fruit.setActive(false))
                    .build();
            system.update(update);
            eventBusService.post(new FruitEnteredShip(ship.getId(), fruit.getId()));
            // A fruit that has boarded keeps no hook rope.
            Hook hook = fruit.getHook();
            if (hook != null) {
                eventBusService.post(new DestroyHookRope(hook.getHookRope()));
            }
        }
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }

}
