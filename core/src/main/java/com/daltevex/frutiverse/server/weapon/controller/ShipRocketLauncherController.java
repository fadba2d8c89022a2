/*
 * Fires guided rockets from a ship each tick while the launcher's fire flag is set, the cooldown
 * has passed, the ship may fire and ammo remains. Each shot spends one round and picks a target
 * near the owner's target point. It builds a FireRocket event carrying launch location, rocket
 * body, steering limits, range and damage, and posts it on the event bus for other code to spawn.
 * Speed, range, steering, damage and cooldown all scale with the owner's rocket upgrade levels,
 * read fresh on every shot. The constructor wires aim and target to the owner; setters can replace
 * them.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.projectile.RocketDefinition;
import com.daltevex.frutiverse.core.space.ship.RocketTargetFinder;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.AimProvider;
import com.daltevex.frutiverse.server.weapon.TargetProvider;
import com.daltevex.frutiverse.server.weapon.ammo.ShipRocketLauncher;
import com.daltevex.frutiverse.server.weapon.event.FireRocket;
import com.daltevex.gamecore.ai.SteerableLimiter;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ShipRocketLauncherController extends WeaponController<ServerShip, ShipRocketLauncher> {

    /**
     * Built from the owner and the level current at construction time.
     */
    private final RocketTargetFinder<ServerShip> targetFinder;

    /**
     * Placeholder aim (angle 0); the constructor replaces it with the ship's heading.
     */
    private AimProvider aimProvider = () -> 0;

    /**
     * Placeholder target point at the origin; the constructor replaces it with the owner's target.
     */
    private TargetProvider targetProvider = Vector2::new;

    /**
     * Level time of the last shot. It starts at 0, so the first shot comes once level time reaches
     * the delay.
     */
    private long lastShot;

    public ShipRocketLauncherController(ServerShip owner, ShipRocketLauncher weapon) {
        super(owner, weapon);
        // spaceService is already set here, because superclass field initializers run before this
        // constructor body.
        targetFinder = new RocketTargetFinder<>(owner, spaceService.getLevel());

        setAimProvider(owner::getAngleRad);
        setTargetProvider(owner::getTarget);
    }

    @Override
    public void handle(float timeStep) {
        if (!weapon.isFire()) {
            return;
        }
        long time = getTime();
        // Cooldown check against the upgraded delay. For example, a delay of 500 at fire-rate
        // level 2 gives 400, so after a shot at 1000 the next is allowed at 1400.
        if (weapon.isFire() && (lastShot + getDelay()) <= time) {
            // These checks run before lastShot is updated, so a blocked attempt does not restart
            // the cooldown.
            if (owner.cannotFire()) {
                return;
            }
            if (weapon.getAmmo() <= 0) {
                return;
            }
            lastShot = time;

            weapon.decrementAmmo();
            // Computed once, so launch speed and the limiter's maximum linear speed match.
            float velocity = getVelocity();

            // Searches around the owner's current target point within the weapon's targeting
            // range.
            GameObject target = targetFinder.find(targetProvider.getTarget(), weapon.getTargetingRange());

            // Launch velocity is the upgraded speed along the aim angle plus the ship's own linear
            // velocity, so the rocket carries the ship's motion. Steering limits scale with the
            // velocity multiplier, e.g. at level 2 the angular speed is 2.4 × 1.2 = 2.88.
            FireRocket fire = FireRocket.builder().ownerId(owner.getId()).fraction(owner.getFraction())
                                        .location(ObjectLocation.builder().position(owner.getPosition())
                                                                .velocity(new Vector2(velocity, 0)
                                                                        .setAngleRad(aimProvider.getAngleRad())
                                                                        .add(owner.getLinearVelocity()))
                                                                .angleRad(aimProvider.getAngleRad()).build())
                                        .definition(RocketDefinition.builder().width(0.22f).height(0.09f)
                                                                    .explosionRadius(0.5f)
                                                                    .type(RocketControllerType.FULL_SPEED).hp(70L)
                                                                    .limiter(SteerableLimiter.builder()
                                                                                             .zeroLinearSpeedThreshold(
                                                                                                     0.5f)
                                                                                             .maxLinearSpeed(velocity)
                                                                                             .maxLinearAcceleration(
                                                                                                     2f *
                                                                                                     getVelocityUpgade())
                                                                                             .maxAngularSpeed(2.4f *
                                                                                                              getVelocityUpgade())
                                                                                             .maxAngularAcceleration(
                                                                                                     1.1f *
                                                                                                     getVelocityUpgade())
                                                                                             .build()).build())
                                        .basicVelocity(velocity).range(getRange()).target(target)
                                        .targetingRange(weapon.getTargetingRange()).damage(getDamage()).build();
            eventBusService.post(fire);
        }
    }

    @Override
    protected long getDamage() {
        // Adds 10% per ROCKET_DAMAGE level, truncated to a long: base 100 at level 3 gives 130.
        return (long) (weapon.getDamage() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.ROCKET_DAMAGE) * 0.1f));
    }

    private float getVelocity() {
        return weapon.getVelocity() * getVelocityUpgade();
    }

    private float getRange() {
        // Range grows with the ROCKET_VELOCITY level, by the same factor as getVelocityUpgade, so
        // faster rockets also fly farther.
        return weapon.getRange() * (1 + owner.getUpgrades().getLevel(ShipUpgradeType.ROCKET_VELOCITY) * 0.1f);
    }

    private long getDelay() {
        // Removes 10% of the base delay per ROCKET_FIRE_RATE level, truncated: base 500 at level 3
        // gives 350.
        return (long) (weapon.getDelay() * (1 - owner.getUpgrades().getLevel(ShipUpgradeType.ROCKET_FIRE_RATE) * 0.1f));
    }

    private float getVelocityUpgade() {
        // Shared multiplier of 1 + 0.1 per ROCKET_VELOCITY level, e.g. level 4 gives 1.4.
        return 1 + owner.getUpgrades().getLevel(ShipUpgradeType.ROCKET_VELOCITY) * 0.1f;
    }

    public void setAimProvider(AimProvider aimProvider) {
        this.aimProvider = aimProvider;
    }

    public void setTargetProvider(TargetProvider targetProvider) {
        this.targetProvider = targetProvider;
    }
}
