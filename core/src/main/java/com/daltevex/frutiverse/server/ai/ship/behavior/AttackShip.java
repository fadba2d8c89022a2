/*
 * Fights enemy ships in range. After a few seconds without a pick or a shot, it picks the
 * lowest-hp enemy it can see. It then runs one of four maneuvers for a random duration, and
 * WeaponFire adds aiming and firing to the same ShipControll. When no target was found, the ship
 * only steers around obstacles. idleStart serves both as the re-pick timer and as the record of
 * the last shot, and the chosen maneuver depends on distance and on both ships' bearings toward
 * each other.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.utils.rays.RayConfigurationBase;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.ai.ship.maneuver.Evade;
import com.daltevex.frutiverse.server.ai.ship.maneuver.Maneuver;
import com.daltevex.frutiverse.server.ai.ship.maneuver.Pursue;
import com.daltevex.frutiverse.server.ai.ship.maneuver.SideTowardFlight;
import com.daltevex.frutiverse.server.ai.ship.maneuver.TowardFlight;
import com.daltevex.frutiverse.server.ai.ship.util.RaycastMoveCollisionDetector;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.ai.CentralRayWithWhiskersConfiguration;
import com.daltevex.gamecore.ai.steer.behavior.RaycastObstacleAvoidance;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.function.Consumer;

@SuppressWarnings("FieldCanBeLocal")
public class AttackShip extends ShipBehavior {
    private final Logger log = LoggerUtil.getAiLogger();

    private final SolarSystem system;
    private final RandomGenerator rng;

    private final RaycastObstacleAvoidance obstacleAvoidance;
    private final SteeringAcceleration<Vector2> out = new SteeringAcceleration<>(new Vector2());
    private final Pursue pursue;
    private final TowardFlight towardFlight;
    private final SideTowardFlight sideTowardFlight;
    private final Evade evade;
    private final WeaponFire fire;

    private Maneuver maneuver;
    /**
     * Time of the last target pick or last shot; starting at 0 makes the first calculate call pick
     * a target.
     */
    private long idleStart;
    /**
     * System time at which the current maneuver expires.
     */
    private long end;

    private Ship target;

    public AttackShip(ServerShip ship, SolarSystem system) {
        super(ship);
        this.system = system;
        rng = new RandomGenerator(ship.getId());
        RaycastMoveCollisionDetector collisionDetector = new RaycastMoveCollisionDetector(system);
        RayConfigurationBase<Vector2> rayConfiguration = new CentralRayWithWhiskersConfiguration(ship.getSteerable(), 5, 2.4f, .6f);
        obstacleAvoidance = new RaycastObstacleAvoidance(ship.getSteerable(), rayConfiguration, collisionDetector);
        fire = new WeaponFire(ship, system);


        pursue = new Pursue(ship, system);
        towardFlight = new TowardFlight(ship, system);
        sideTowardFlight = new SideTowardFlight(ship, system);
        evade = new Evade(ship, system);
    }

    @Override
    public ShipControll calculate(ShipControll controll) {
        // Re-picking happens only 5000 time units after the last pick or shot, so a ship that
        // keeps firing keeps its target.
        if (idleStart + 5000 < system.getTime()) {
            //choose target
            pickTarget();
            idleStart = system.getTime();
        }

        if (target == null) {
            //idle
            obstacleAvoidance.calculateSteering(out);
            controll.angularForce = out.angular;
            controll.thrust = out.linear.len();
            return controll;
        }

        // A maneuver runs until its end time; once executeManeuver clears it, the next call plans
        // a new one from the current geometry.
        if (maneuver == null) {
            planManeuver();
        }

        executeManeuver(controll);

        fire.calculate(controll);

        if (controll.fire) {
            idleStart = system.getTime();
        }

        return controll;
    }

    private void planManeuver() {
        float bearToTarget = ship.getBearingToTarget(target);
        float bearToShip = target.getBearingToTarget(ship);
        float dst = ship.getDistance(target);

        // Checks go from most to least specific. For example, at distance 7 with bearToTarget 2.6
        // and bearToShip 0.3, the first test fails on the ship's bearing and the second picks
        // evade.
        if (dst < 10 && Math.abs(bearToTarget) < .4f && Math.abs(bearToShip) < .4f) {
            //in front and facing ship
            maneuver = towardFlight;
        } else if (dst < 8 && Math.abs(bearToTarget) > 2.4f && Math.abs(bearToShip) < .6f) {
            //close and behind ship
            maneuver = evade;
        } else if (dst < 5 && Math.abs(bearToTarget) > .8f && Math.abs(bearToShip) > .8f) {
            //close and not in front but not behind ship
            maneuver = sideTowardFlight;
        } else if (idleStart + 4000 > system.getTime()) {
            // When no close-range case applies, a target picked or shot at within the last 4000
            // time units gets a head-on pass; otherwise it is pursued.
            maneuver = towardFlight;
        } else {
            maneuver = pursue;
        }

        maneuver.start();
        // The value drawn from the maneuver's duration is multiplied by 1000 and added to the
        // current system time.
        end = (long) (system.getTime() + rng.random(maneuver.getDuration()) * 1000);
    }

    private void executeManeuver(ShipControll controll) {
        // On expiry no maneuver control is written this call, but the fire step in calculate still
        // runs.
        if (system.getTime() > end) {
            maneuver = null;
            return;
        }

        maneuver.calculate(controll);
    }

    public void pickTarget() {
        // The same target, possibly null, is handed to every maneuver and to WeaponFire, so they
        // all act on one ship.
        TargetPicker picker = new TargetPicker();
        ship.forEachShipInRange(picker);
        target = picker.target;
        fire.setTarget(target);
        pursue.setTarget(target);
        towardFlight.setTarget(target);
        sideTowardFlight.setTarget(target);
        evade.setTarget(target);
    }

    public boolean hasTarget() {
        return target != null && !target.isDead();
    }

    private class TargetPicker implements Consumer<Ship> {
        private Ship target;
        private long lowestHp = Long.MAX_VALUE;
        private TargetSight sight = new TargetSight();

        @Override
        public void accept(Ship ship) {
            // Only enemies with lower hp than the current best are ray-cast, and sight is reset
            // before each cast because the callback object is reused.
            if (ship.getHp() < lowestHp && AttackShip.this.ship.getFraction() != ship.getFraction()) {
                sight.inSight = true;
                system.rayCast(sight, AttackShip.this.ship.getPosition(), ship.getPosition());
                if (sight.inSight) {
                    target = ship;
                    lowestHp = ship.getHp();
                }
            }
        }
    }

    private class TargetSight implements RayCastCallback {
        private boolean inSight = true;

        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (fixture.isSensor()) {
                return -1;
            }

            GameObject go = (GameObject) fixture.getBody().getUserData();
            // Unlike the building attack's check, buildings and ships do not block sight here:
            // only suns, planets and asteroids stop the ray, and sensors are ignored.
            if (go.hasObjectType(Sun.class, Planet.class, Asteroid.class)) {
                inSight = false;
                return 0;
            } else {
                return 1;
            }
        }
    }
}
