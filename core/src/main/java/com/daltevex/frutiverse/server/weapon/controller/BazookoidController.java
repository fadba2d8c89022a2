/*
 * Drives an energy-based projectile weapon for a ServerFruit. While the trigger is off, each
 * handle tick recharges energy. Once the cooldown, the owner's fire state and the energy drain
 * allow, a tick posts one FireProjectile event on the event bus. The aim comes from getAngleRad,
 * which follows the owner's target when it has one and the owner's own facing otherwise.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.ProjectileType;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.weapon.AimProvider;
import com.daltevex.frutiverse.server.weapon.energy.Bazookoid;
import com.daltevex.frutiverse.server.weapon.event.FireProjectile;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class BazookoidController extends WeaponController<ServerFruit, Bazookoid> implements AimProvider {

    private long lastShot = 0;

    public BazookoidController(ServerFruit owner, Bazookoid weapon) {
        super(owner, weapon);
    }

    @Override
    public float getAngleRad() {
        float angle = owner.getAngleRad();

        if (owner.getTarget() == null) {
            return angle;
        }

        return owner.getAngleToTarget(owner.getTarget());
    }

    @Override
    public void handle(float timeStep) {
        long time = getTime();

        if (!weapon.isFire()) {
            weapon.restoreEnergy(timeStep);
            return;
        }

        // Cooldown gate: with lastShot 1000 and a delay of 300, nothing fires until getTime
        // reaches 1300. While the trigger is held during that wait, energy is not restored either.
        if (lastShot + weapon.getDelay() > time) {
            return;
        }

        if (owner.cannotFire()) {
            return;
        }

        if (weapon.decrementEnergy(weapon.getDrainage())) {
            return;
        }

        // lastShot moves only after every check has passed, so a blocked attempt does not restart
        // the cooldown.
        lastShot = time;

        // MathUtils.random(range) yields a value from 0 up to the scatter, so spread is added on
        // one side of the aim only. The projectile's velocity is the weapon speed along that angle
        // plus the fruit's own velocity.
        float angle = getAngleRad() + MathUtils.random(weapon.getScatter());

        FireProjectile fire = FireProjectile.builder()
                .ownerId(owner.getId())
                .type(ProjectileType.BAZOOKOID)
                .location(ObjectLocation.builder()
                        .position(owner.getPosition())
                        .velocity(new Vector2(weapon.getVelocity(), 0)
                                .setAngleRad(angle)
                                .add(owner.getLinearVelocity()))
                        .angleRad(angle)
                        .build())
                .basicVelocity(weapon.getVelocity())
                .range(weapon.getRange())
                .damage(weapon.getDamage())
                .miningRadius(weapon.getMiningRadius())
                .build();

        eventBusService.post(fire);
    }

}
