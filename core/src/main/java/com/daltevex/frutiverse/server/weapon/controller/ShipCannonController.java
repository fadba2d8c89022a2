/*
 * Cannon for a ServerShip, built on ProjectileWeaponController. It aims toward the ship's target
 * within a limited swivel around the ship's heading. Damage, speed, range and delay are scaled by
 * the ship's upgrade levels at 10 percent per level.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.AimProvider;
import com.daltevex.frutiverse.server.weapon.ammo.ShipCannon;

public class ShipCannonController extends ProjectileWeaponController<ServerShip> implements AimProvider {

    public ShipCannonController(ServerShip owner, ShipCannon weapon) {
        super(owner, weapon);
        setAimProvider(this);
    }

    @Override
    public float getAngleRad() {
        float angle = owner.getAngleRad();

        if (owner.getTarget() == null) {
            return angle;
        }

        float angToTarget = owner.getAngleToTarget(owner.getTarget());

        // The difference is wrapped to around zero before clamping; with a heading of 0, a target
        // at 1.0 rad and a rotation range of 0.3, the shot goes out at 0.3.
        float delta = ArithmeticUtils.wrapAngleAroundZero(angToTarget - angle);
        delta = MathUtils.clamp(delta, -weapon.getRotationRange(), weapon.getRotationRange());

        return angle + delta;
    }

    @Override
    protected long getDamage() {
        return (long) (weapon.getDamage() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.CANNON_DAMAGE) * 0.1f));
    }

    @Override
    protected float getVelocity() {
        return weapon.getVelocity() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.CANNON_VELOCITY) * 0.1f);
    }

    @Override
    protected float getRange() {
        return weapon.getRange() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.CANNON_VELOCITY) * 0.1f);
    }

    @Override
    protected long getDelay() {
        // Each fire-rate level removes 10 percent of the delay, so a delay of 1000 at level 3
        // becomes 700.
        return (long) (weapon.getDelay() * (1 - owner.getUpgrades().getLevel(ShipUpgradeType.CANNON_FIRE_RATE) * 0.1f));
    }
}
