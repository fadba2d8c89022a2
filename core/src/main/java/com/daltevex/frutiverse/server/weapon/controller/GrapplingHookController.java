/*
 * Turns the grappling hook's fire and release flags into hook events for a ServerFruit. A fire
 * request posts FireMainHook when the owner has no hook yet, and FireSecondHook carrying the
 * existing hook when it does. A release request posts DestroyOwnerHookRopes. Each flag is cleared
 * as it is handled, so one request produces one event.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.weapon.GrapplingHook;
import com.daltevex.frutiverse.server.weapon.event.DestroyOwnerHookRopes;
import com.daltevex.frutiverse.server.weapon.event.FireMainHook;
import com.daltevex.frutiverse.server.weapon.event.FireSecondHook;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class GrapplingHookController extends WeaponController<ServerFruit, GrapplingHook> {

    private final EventBusService eventBusService;

    private long lastShot = 0;

    public GrapplingHookController(ServerFruit owner, GrapplingHook grapplingHook) {
        super(owner, grapplingHook);
        eventBusService = ContextManager.getService(EventBusService.class);
    }

    @Override
    public void handle(float timeStep) {
        // Fire is checked before release, so if both flags are set in one tick only the fire
        // request is handled and the release waits for a later tick.
        if (weapon.isFire()) {
            handleFire(timeStep);
        } else if (weapon.isRelease()) {
            handleRelease(timeStep);
        }
    }

    private void handleFire(float timeStep) {
        // Clearing the flag first makes this a one-shot action; otherwise a new hook event would
        // be posted on every tick while the flag stayed set.
        weapon.setFire(false);

        if (owner.getHook() == null) {
            fireMainHook(timeStep);
        } else {
            fireSecondHook(timeStep);
        }
    }

    private void fireMainHook(float timeStep) {
        FireMainHook hook = FireMainHook.builder().ownerId(owner.getId())
                .location(getFireLocation())
                .range(weapon.getRange())
                .build();

        eventBusService.post(hook);
    }

    private void fireSecondHook(float timeStep) {
        FireSecondHook hook = FireSecondHook.builder().ownerId(owner.getId())
                .location(getFireLocation())
                .hook(owner.getHook())
                .range(weapon.getRange())
                .build();

        eventBusService.post(hook);
    }

    /**
     * Aims at the weapon's own target rather than the fruit's. The hook launches from the owner's
     * position with the weapon speed along that angle plus the owner's velocity, so it inherits
     * the fruit's motion.
     */
    private ObjectLocation getFireLocation() {
        float angleRad = owner.getAngleToTarget(weapon.getTarget());

        return ObjectLocation.builder().position(owner.getPosition())
                .velocity(new Vector2(weapon.getVelocity(), 0)
                        .setAngleRad(angleRad)
                        .add(owner.getLinearVelocity())
                )
                .angleRad(angleRad)
                .build();
    }

    private void handleRelease(float timeStep) {
        weapon.setRelease(false);
        eventBusService.post(new DestroyOwnerHookRopes(owner, true));
    }

}
