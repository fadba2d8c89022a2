/*
 * Drives a server-side ship through a small state machine: it picks the nearest building of
 * another fraction and moves toward it with a flow-field follower. Once within range and in clear
 * sight by ray cast, it attacks until the ship gets too close, then backs off to a return point
 * and repeats. Each calculate call first applies distance-based transitions, then runs the
 * one-shot BEGIN states or a new pick, and finally lets the move and fire behaviors write into the
 * same control object. pickTarget must be called from outside first, because calculate returns
 * early while there is no live target.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.VectorPositionProvider;

import java.util.function.Consumer;

import static com.badlogic.gdx.math.MathUtils.PI2;

@SuppressWarnings("FieldCanBeLocal")
public class AttackBuilding extends ShipBehavior {
    private final Logger log = LoggerUtil.getAiLogger();

    private final SolarSystem system;
    private final RandomGenerator rng;

    private final FollowFlowField move;
    private final WeaponFire fire;

    /**
     * Timestamp from system.getTime() marking the start of the current leg, reset on each pick,
     * sight check and retreat.
     */
    private long moveStart = 0;
    /**
     * In MOVE_TO_RANGE, once getMoveTime exceeds this, a new target is picked.
     */
    private long maxMoveTime = 5000;
    /**
     * ATTACK holds while the distance stays between minDst (6) and this (12); below 6 the ship
     * retreats, above 12 it re-picks.
     */
    private final float maxDst = 12;
    private final float minDst = 6;

    private Building target;

    private State state = State.PICK_TARGET;

    private enum State {
        PICK_TARGET,
        MOVE_TO_RANGE,
        BEGIN_ATTACK,
        BEGIN_RETURN,
        ATTACK,
        RETURN
    }

    public AttackBuilding(ServerShip ship, SolarSystem system) {
        super(ship);
        rng = new RandomGenerator(ship.getId());
        this.system = system;
        move = new FollowFlowField(ship, system);
        fire = new WeaponFire(ship, system);
    }

    /**
     * If no building of another fraction exists, target becomes null; calculate then does nothing
     * until a later pick succeeds.
     */
    public void pickTarget() {
        state = State.MOVE_TO_RANGE;
        BuildingPicker picker = new BuildingPicker();
        system.forEachBuilding(picker);
        target = picker.target;
        fire.setTarget(target);
        move.setTarget(target);
        moveStart = system.getTime();
    }

    public boolean hasTarget() {
        return target != null && !target.isDead();
    }

    @Override
    public ShipControll calculate(ShipControll controll) {
        //no live target, leave controll unchanged
        if (!hasTarget()) {
            // The state is kept, so a retreat or approach resumes if the target is replaced
            // through pickTarget.
            return controll;
        }

        float dst = ship.getDistance(target);

        //change state if needed
        if (state == State.MOVE_TO_RANGE) {
            if (dst < maxDst) {
                state = State.BEGIN_ATTACK;
            } else if (getMoveTime() > maxMoveTime) {
                state = State.PICK_TARGET;
            }
        } else if (state == State.ATTACK) {
            if (dst > maxDst) {
                state = State.PICK_TARGET;
            } else if (dst < minDst) {
                state = State.BEGIN_RETURN;
            }
        } else if (state == State.RETURN) {
            // RETURN ends beyond 12 * 0.9 = 10.8, just inside attack range, so the next pick can
            // bring the ship straight back to attacking.
            if (dst > maxDst * .9f) {
                state = State.PICK_TARGET;
            }
        }

        //update state if needed, update move field
        if (state == State.BEGIN_ATTACK) {
            TargetInSight targetInSight = new TargetInSight();
            // Ray from the ship to the target; the timer is restarted either way, so a blocked
            // sight line starts a fresh move leg.
            system.rayCast(targetInSight, ship.getPosition(), target.getPosition());
            moveStart = system.getTime();
            if (targetInSight.inSight) {
                state = State.ATTACK;
                move.setTarget(target);
            } else {
                state = State.MOVE_TO_RANGE;
            }

        } else if (state == State.BEGIN_RETURN) {
            state = State.RETURN;
            moveStart = system.getTime();
            Vector2 point = pickReturnPoint();
            move.setTarget(new VectorPositionProvider(point));

        } else if (state == State.PICK_TARGET) {
            pickTarget();
        }

        //calculate controll
        move.calculate(controll);
        fire.calculate(controll);
        return controll;
    }

    private Vector2 pickReturnPoint() {
        if (target.getPlanet() == null) {
            // No planet: a random point on a circle of radius 12 around the building.
            return new Vector2(maxDst, 0)
                    .setAngleRad(rng.random(0, PI2))
                    .add(target.getPosition());
        } else {
            Vector2 targetPos = target.getPosition();
            // On a planet: 18 units from the building along the planet's angle to it, turned by up
            // to 0.1 rad either way.
            Vector2 point = new Vector2(maxDst * 1.5f, 0);
            point.setAngleRad(target.getPlanet().getAngleToTarget(target));
            point.rotateRad(rng.random(-0.1f, 0.1f));
            return point.add(targetPos);
        }
    }

    /**
     * Clears target, so calculate does nothing until pickTarget is called again.
     */
    public void reset() {
        target = null;
        state = State.PICK_TARGET;
        moveStart = 0;
    }

    private long getMoveTime() {
        return system.getTime() - moveStart;
    }

    /**
     * Keeps the closest building whose fraction differs from the ship's; on equal distances the
     * first one seen wins.
     */
    private class BuildingPicker implements Consumer<Building> {
        private Building target;
        private float distance = Float.MAX_VALUE;

        @Override
        public void accept(Building building) {
            if (building.getFraction() != ship.getFraction()) {
                float dst = building.getDistance(ship);
                if (dst < distance) {
                    target = building;
                    distance = dst;
                }
            }
        }
    }

    private class TargetInSight implements RayCastCallback {
        /**
         * Stays true when no fixture blocks the ray, including an empty ray.
         */
        private boolean inSight = true;

        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (fixture.isSensor()) {
                // Returning -1 makes Box2D ignore this fixture and keep casting.
                return -1;
            }

            GameObject go = (GameObject) fixture.getBody().getUserData();
            if (go.equals(ship) || go.equals(target)) {
                // Returning 1 continues the cast without shortening the ray.
                return 1;
            }

            if (go.hasObjectType(Planet.class, Asteroid.class, Building.class, Sun.class)) {

                inSight = false;
                // Returning 0 stops the cast, so one blocking body is enough.
                return 0;
            } else {
                return 1;
            }
        }
    }
}
