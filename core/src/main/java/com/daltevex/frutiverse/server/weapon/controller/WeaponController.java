/*
 * Base for per-tick weapon controllers that pair an owner with one weapon. Subclasses implement
 * handle with their firing rules. They use the shared level time, the space service and the event
 * bus, and may override getDamage to apply upgrades.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.WeaponOwner;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.GameObject;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash use only the weapon, so two controllers for the same weapon count as one in
 * hashed collections.
 */
@EqualsAndHashCode(of = "weapon")
public abstract class WeaponController<T extends GameObject & WeaponOwner, W extends Weapon> {

    /**
     * Both services are looked up when the controller is created, before any subclass constructor
     * runs.
     */
    protected final SpaceService spaceService = ContextManager.getService(SpaceService.class);
    protected final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    protected final T owner;
    protected final W weapon;

    public WeaponController(T owner, W weapon) {
        this.owner = owner;
        this.weapon = weapon;
    }

    public abstract void handle(float timeStep);

    /**
     * Level time, used by subclasses for cooldowns.
     */
    protected long getTime() {
        return spaceService.getLevel().getTime();
    }

    protected long getDamage() {
        return weapon.getDamage();
    }
}
