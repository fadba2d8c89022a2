/*
 * Automatic rocket launcher for a Building. Whenever the cooldown has elapsed, the owner can fire
 * and ammo remains, it searches every building in the SolarSystem for the nearest one of another
 * fraction. It then posts a FireRocket event homing on that building. No fire flag is read, so
 * firing depends only on those conditions and on a target existing. The rocket's size, hit points
 * and steering limits are fixed here, while speed, range and damage come from the weapon.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.projectile.RocketDefinition;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.weapon.ammo.RocketSiloLauncher;
import com.daltevex.frutiverse.server.weapon.event.FireRocket;
import com.daltevex.gamecore.ai.SteerableLimiter;
import com.daltevex.gamecore.world.object.ObjectLocation;

import java.util.function.Consumer;

public class RocketSiloLauncherController extends WeaponController<Building, RocketSiloLauncher> {

    private final SolarSystem system;

    private long lastShot = 0;

    public RocketSiloLauncherController(Building building, RocketSiloLauncher weapon, SolarSystem system) {
        super(building, weapon);
        this.system = system;
    }

    @Override
    public void handle(float timeStep) {
        long time = getTime();

        if (lastShot + getDelay() > time) {
            return;
        }

        if (owner.cannotFire()) {
            return;
        }

        if (weapon.getAmmo() <= 0) {
            return;
        }

        // The target search runs only after the cheap checks pass, and each time it runs it walks
        // all buildings in the system.
        TargetFinder finder = new TargetFinder();
        system.forEachBuilding(finder);
        Building target = finder.target;

        // Without a target, neither lastShot nor the ammo changes, so the search is simply
        // repeated on the next tick.
        if (target == null) {
            return;
        }

        lastShot = time;

        fire(target);
    }

    private void fire(Building target) {
        weapon.decrementAmmo();

        // The rocket leaves at a tenth of the weapon speed. For example, a speed of 40 gives an
        // initial 4 plus the building's velocity, and the limiter then lets it accelerate at up to
        // 30 toward a top speed of 40.
        float velocity = weapon.getVelocity();
        float angle = calculateAngle();

        FireRocket fire = FireRocket.builder()
                .ownerId(owner.getId())
                .fraction(owner.getFraction())
                .location(ObjectLocation.builder()
                        .position(owner.getPosition())
                        .velocity(new Vector2(velocity * 0.1f, 0)
                                .setAngleRad(angle)
                                .add(owner.getLinearVelocity()))
                        .angleRad(angle)
                        .build())
                .definition(RocketDefinition.builder()
                        .width(0.7f)
                        .height(0.3f)
                        .explosionRadius(1.0f)
                        .type(RocketControllerType.INTERPLANETARY)
                        .hp(5000)
                        .limiter(SteerableLimiter.builder()
                                .zeroLinearSpeedThreshold(0.5f)
                                .maxLinearSpeed(velocity)
                                .maxLinearAcceleration(30.0f)
                                .maxAngularSpeed(2.2f)
                                .maxAngularAcceleration(3.0f)
                                .build())
                        .build())
                .basicVelocity(velocity)
                .range(weapon.getRange())
                .target(target)
                .targetingRange(100)
                .damage(getDamage())
                .build();

        eventBusService.post(fire);
    }

    /**
     * The launch direction is the angle from the planet to the building, so a building on a planet
     * fires away from the planet's centre. A building with no planet uses its own facing.
     */
    private float calculateAngle() {
        Planet planet = owner.getPlanet();

        if (planet == null) {
            return owner.getAngleRad();
        }

        return planet.getAngleToTarget(owner);
    }

    private long getDelay() {
        return weapon.getDelay();
    }

    private class TargetFinder implements Consumer<Building> {

        private Building target;
        private float distance = Float.MAX_VALUE;

        @Override
        public void accept(Building building) {
            // Only other fractions count, and the strict comparison keeps the first of several
            // equally distant buildings.
            if (building.getFraction() != owner.getFraction()) {
                float dst = owner.getDistance(building);
                if (dst < distance) {
                    target = building;
                    distance = dst;
                }
            }
        }
    }

}
