/*
 * Connects fruits to the weapon event flow. When a fruit is added, it posts one AddFruitWeapon for
 * the fruit's grappling hook and one for its bazookoid. When the fruit is removed, it posts
 * RemoveWeapon for both weapons, then a DestroyOwnerHookRopes for the fruit.
 */
package com.daltevex.frutiverse.server.space.callback;

import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.event.AddFruitWeapon;
import com.daltevex.frutiverse.server.space.event.RemoveWeapon;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.weapon.event.DestroyOwnerHookRopes;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.DefaultLevel;

public class FruitCallback implements DefaultLevel.PhysicWorldCallback<Fruit> {
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final SolarSystem system;

    public FruitCallback(SolarSystem system) {
        this.system = system;
    }

    @Override
    public Class<Fruit> getType() {
        return Fruit.class;
    }

    @Override
    public void added(Fruit go) {
        // The cast assumes every Fruit reaching this callback is a ServerFruit; any other subtype
        // throws ClassCastException.
        ServerFruit fruit = (ServerFruit) go;
        eventBusService.post(new AddFruitWeapon(fruit, fruit.getGrapplingHook()));
        eventBusService.post(new AddFruitWeapon(fruit, fruit.getBazookoid()));
    }

    @Override
    public void removed(Fruit go) {
        ServerFruit fruit = (ServerFruit) go;
        eventBusService.post(new RemoveWeapon(fruit.getGrapplingHook()));
        eventBusService.post(new RemoveWeapon(fruit.getBazookoid()));
        // Posted last, after both RemoveWeapon events, with the false flag passed through
        // unchanged.
        eventBusService.post(new DestroyOwnerHookRopes(fruit, false));
    }
}
