/*
 * Generic ammo-based gun for any GameObject that is also a WeaponOwner. handle gates a shot on the
 * fire flag, the cooldown, the owner's fire state and the remaining ammo, then spends one round
 * and posts a CANNON FireProjectile event. Aim comes from a pluggable AimProvider, and speed,
 * range and delay go through protected getters so subclasses can scale them.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.ProjectileType;
import com.daltevex.frutiverse.server.weapon.AimProvider;
import com.daltevex.frutiverse.server.weapon.WeaponOwner;
import com.daltevex.frutiverse.server.weapon.ammo.AmmoWeapon;
import com.daltevex.frutiverse.server.weapon.event.FireProjectile;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ProjectileWeaponController<T extends GameObject & WeaponOwner> extends WeaponController<T, AmmoWeapon> {

    /**
     * The default aim is a constant 0 radians, so a controller that never calls setAimProvider
     * always shoots along angle zero.
     */
    private AimProvider aimProvider = () -> 0;

    private long lastShot = 0;

    public ProjectileWeaponController(T owner, AmmoWeapon weapon) {
        super(owner, weapon);
    }

    @Override
    public void handle(float timeStep) {
        long time = getTime();

        if (!weapon.isFire()) {
            return;
        }

        if (lastShot + getDelay() > time) {
            return;
        }

        if (owner.cannotFire()) {
            return;
        }

        if (weapon.getAmmo() <= 0) {
            return;
        }

        // The timestamp and ammo change together only after every gate passes; with lastShot 2000
        // and a delay of 500, the next shot is possible at time 2500.
        lastShot = time;
        weapon.decrementAmmo();

        fire();
    }

    protected void fire() {
        // Scatter is added as a value from 0 up to getScatter; for example, an aim of 1.0 with a
        // scatter of 0.2 gives an angle in [1.0, 1.2).
        float angle = aimProvider.getAngleRad() + MathUtils.random(weapon.getScatter());

        FireProjectile fire = FireProjectile.builder()
                .ownerId(owner.getId())
                .type(ProjectileType.CANNON)
                .location(ObjectLocation.builder()
                        .position(owner.getPosition())
                        .velocity(new Vector2(getVelocity(), 0)
                                .setAngleRad(angle)
                                .add(owner.getLinearVelocity()))
                        .angleRad(angle)
                        .build())
                .basicVelocity(getVelocity())
                .range(getRange())
                .damage(getDamage())
                .build();

        eventBusService.post(fire);
    }

    protected float getVelocity() {
        return weapon.getVelocity();
    }

    protected float getRange() {
        return weapon.getRange();
    }

    protected long getDelay() {
        return weapon.getDelay();
    }

    public void setAimProvider(AimProvider aimProvider) {
        this.aimProvider = aimProvider;
    }
}
