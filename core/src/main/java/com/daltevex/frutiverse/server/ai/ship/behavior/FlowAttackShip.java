/*
 * Steers an armed AI ship and chooses its shot on each call. calculate first turns and thrusts
 * along the vector from AttackFlowField, which adds pushes away from asteroids, interplanetary
 * rockets, planets and suns, a pull toward friendly ships' predicted positions, and approach or
 * circling moves around other ships. It then checks a cannon, then a rocket launcher, for a ship
 * in range with a clear raycast. Random offsets drawn per ship when it is built make ships move
 * differently.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipCannon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipRocketLauncher;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.function.Consumer;

public class FlowAttackShip extends ShipBehavior {
    /**
     * Read only by AttackFlowField's field initializers, to draw that ship's movement offsets.
     */
    private final RandomGenerator rng;
    private final SolarSystem system;
    private final AttackFlowField flowField;

    public FlowAttackShip(ServerShip ship, SolarSystem system) {
        super(ship);
        this.rng = new RandomGenerator(ship.getId());
        this.system = system;
        // Must run after rng is assigned, because AttackFlowField's field initializers call
        // rng.random while it is being built.
        this.flowField = new AttackFlowField();
    }

    @Override
    public ShipControll calculate(ShipControll controll) {
        // Movement runs first; handleFire only touches fire, weapon and target, so the two steps
        // don't overwrite each other.
        handleMove(controll);
        handleFire(controll);
        return controll;
    }

    private void handleMove(ShipControll controll) {
        Vector2 dir = flowField.lookup(ship.getPosition());
        // The wrapped error lies in [-π, π], so the ship turns the short way: a direction of 3.0
        // rad with the ship at -3.0 rad gives 6.0, which wraps to about -0.28. Turning force grows
        // in proportion to that error.
        float angleDel = ArithmeticUtils.wrapAngleAroundZero(dir.angleRad() - ship.getAngleRad());
        controll.angularForce = angleDel * ship.getLimiter().getMaxAngularAcceleration();

        float dirLen = dir.len();
        // Thrust never drops below half: length 0.3 gives 0.5, and length 1.4 gives 1 and also
        // sets boost below. This method only ever sets boost to true.
        controll.thrust = MathUtils.clamp(dirLen, 0.5f, 1);
        if (dirLen > 1) {
            controll.boost = true;
        }
    }

    private void handleFire(ShipControll controll) {
        // Built fresh on each call so the weapon index count starts at 0.
        WeaponsSights sights = new WeaponsSights();
        ship.forEachWeapon(sights);

        // The cannon goes first, and its return skips the rocket launcher on that call. If neither
        // sight finds a target, the fire fields of controll are left as they were.
        if (sights.cannonSight != null) {
            ship.forEachShipInRange(sights.cannonSight);
            if (sights.cannonSight.target != null) {
                controll.fire = true;
                controll.weapon = sights.cannonSight.idx;
                controll.target = sights.cannonSight.target.getPosition();
                return;
            }
        }

        if (sights.rocketSight != null) {
            ship.forEachShipInRange(sights.rocketSight);
            if (sights.rocketSight.target != null) {
                controll.fire = true;
                controll.weapon = sights.rocketSight.idx;
                controll.target = sights.rocketSight.target.getPosition();
                return;
            }
        }
    }

    private class WeaponsSights implements Consumer<Weapon> {
        private CannonSight cannonSight;
        private RocketSight rocketSight;

        /**
         * Counts every weapon, including types that get no sight, so idx is the weapon's position
         * in forEachWeapon order and is what goes into controll.weapon.
         */
        private int idx = 0;

        @Override
        public void accept(Weapon weapon) {
            // With several cannons or launchers, each later one replaces the earlier, so only the
            // last of each kind is aimed.
            if (weapon instanceof ShipCannon) {
                cannonSight = new CannonSight((ShipCannon) weapon, idx);
            } else if (weapon instanceof ShipRocketLauncher) {
                rocketSight = new RocketSight((ShipRocketLauncher) weapon, idx);
            }
            idx++;
        }
    }

    /**
     * Takes a ship as target when it is within 70% of cannon range, its absolute bearing is below
     * the cannon's rotation range, and the raycast is clear. Among several such ships the last one
     * visited wins; there is no ranking.
     */
    private class CannonSight implements Consumer<Ship> {
        private final ShipCannon cannon;
        private final int idx;

        private GameObject target;

        public CannonSight(ShipCannon cannon, int idx) {
            this.cannon = cannon;
            this.idx = idx;
        }

        @Override
        public void accept(Ship go) {
            float bearing = ship.getBearingToTarget(go);
            float dst = ship.getDistance(go);

            if (dst < cannon.getRange() * 0.7f && Math.abs(bearing) < cannon.getRotationRange()) {
                TargetSight sight = new TargetSight(go);
                system.rayCast(sight, ship.getPosition(), go.getPosition());
                if (sight.inSight) {
                    target = go;
                }
            }
        }
    }

    private class RocketSight implements Consumer<Ship> {
        private final ShipRocketLauncher launcher;
        private final int idx;

        private GameObject target;
        /**
         * Starts at the float maximum so the first ship that qualifies is always taken; later ones
         * replace it only with a smaller absolute bearing.
         */
        private float minBearing = Float.MAX_VALUE;

        public RocketSight(ShipRocketLauncher launcher, int idx) {
            this.launcher = launcher;
            this.idx = idx;
        }

        @Override
        public void accept(Ship go) {
            float bearing = Math.abs(ship.getBearingToTarget(go));
            float dst = ship.getDistance(go);

            // Requires distance under 80% of launcher range and bearing below 1.
            if (dst < launcher.getRange() * 0.8f && Math.abs(bearing) < 1) {
                TargetSight sight = new TargetSight(go);
                system.rayCast(sight, ship.getPosition(), go.getPosition());
                if (sight.inSight && bearing < minBearing) {
                    target = go;
                    minBearing = bearing;
                }
            }
        }
    }

    /**
     * Builds a fresh steering vector on each lookup by adding one vector per nearby object, each
     * with a tanh-shaped length that is large close in and small far out.
     */
    private class AttackFlowField implements com.badlogic.gdx.ai.steer.behaviors.FollowFlowField.FlowField<Vector2> {
        /**
         * Look-ahead factor on a friendly ship's velocity: 0 aims at its current position, 1.2 a
         * little past one velocity step ahead.
         */
        private final float velPred = rng.random(-0.2f, 1.2f);
        private final float angVar = rng.random(-0.3f, 0.3f);
        private final float dirLenVar = rng.random(0.3f, 0.45f);
        /**
         * Phase offset for the circling moves near enemies, and the wobble size (at most 0.5
         * either way) for distant enemies that face this ship.
         */
        private final float deltaRotVar = rng.random(-0.4f, 0.5f);
        /**
         * Both vectors are reused, so the returned dir is overwritten by the next lookup and must
         * be used before calling again.
         */
        private final Vector2 dir = new Vector2();
        private final Vector2 delta = new Vector2();

        @Override
        public Vector2 lookup(Vector2 position) {
            dir.setZero();

            ship.forEachTypeInRange(Asteroid.class, asteroid -> {
                // Position minus the asteroid, so this term pushes away from it.
                delta.set(position).sub(asteroid.getPosition());

                // Example: area 25 at distance 4 gives tanh(-2 + 2) = 0, so the length is 0.3 ×
                // 0.6 = 0.18. A bigger area pushes that midpoint further out.
                float len = (float) (0.3 * (Math.tanh(-delta.len() / 2f + asteroid.getTotalArea() * 0.08) + 0.6));
                delta.setLength(len);
                dir.add(delta);
            });

            ship.forEachTypeInRange(Rocket.class, rocket -> {
                // Only interplanetary rockets repel; all other rocket types are ignored.
                if (rocket.getType() != RocketControllerType.INTERPLANETARY) return;

                delta.set(position).sub(rocket.getPosition());

                // At distance 10, tanh(-2 + 2) = 0 gives a length of 0.25 × 0.5 = 0.125.
                float len = (float) (0.25 * (Math.tanh(-delta.len() / 5f + 2) + 0.5));
                delta.setLength(len);
                dir.add(delta);
            });

            system.forEachPlanet(planet -> {
                delta.set(position).sub(planet.getPosition());

                // Stays between 0 and 1: with gravity radius 10, distance 9 gives tanh(-1.8 + 1.8)
                // = 0 and a length of 0.5. A larger gravity radius moves that midpoint outward.
                float len = (float) (0.5 * (Math.tanh(-delta.len() / 5 + planet.getGravityRadius() * 0.18) + 1));
                delta.setLength(len);
                dir.add(delta);
            });

            system.forEach(Sun.class, (sun) -> {
                delta.set(position).sub(sun.getPosition());

                // With sun radius 10, distance 9 gives tanh(0) = 0 and a length of 0.4 × 0.8 =
                // 0.32.
                float len = (float) (0.4 * (Math.tanh(-delta.len() / 5 + sun.getRadius() * 0.18) + 0.8));
                delta.setLength(len);
                dir.add(delta);
            });

            ship.forEachShipInRange(s -> {
                if (s.getFraction() == ship.getFraction()) {
                    // Example: velPred 0.5, velocity (2, 0) at (10, 0) predicts (11, 0). delta
                    // then points from this ship toward that point, so friends attract.
                    Vector2 prediciton = s.getLinearVelocity().cpy().scl(velPred).add(s.getPosition());
                    delta.set(prediciton).sub(position);

                    // Between 0 and 1: about 0.98 when touching, 0.5 at distance 3, near 0 far
                    // away.
                    float len = (float) (0.5 * (Math.tanh(-delta.len() / 1.5 + 2) + 1));
                    delta.setLength(len);
                    dir.add(delta);
                } else {
                    // Points toward the other ship. relativeRot is the angle of that line minus
                    // the other ship's own angle, wrapped; above 2.5 in size the two directions
                    // are nearly opposite.
                    delta.set(s.getPosition()).sub(position);
                    float relativeRot = ArithmeticUtils.wrapAngleAroundZero(delta.angleRad() - s.getAngleRad());

                    // Length tiers: under 4 units, 0.8 when nearly opposite and 0.2 otherwise;
                    // from 4 up to 16 units, 0.8; beyond that, 0.1.
                    float len = 0.1f;
                    if (delta.len() < 4) {
                        if (Math.abs(relativeRot) > 2.5) {
                            len = 0.8f;
                        } else {
                            len = 0.2f;
                        }
                    } else if (delta.len() < 16) {
                        len = 0.8f;
                    }

                    // Stays 0, a straight approach, when relativeRot is within [-1, 1] and not
                    // above 2.5 in size.
                    float rot = 0;
                    if (delta.len() < 6) {
                        if (Math.abs(relativeRot) > 2.5f) {
                            // Within 6 units and nearly opposite, the approach is turned by
                            // relativeRot minus a quarter turn.
                            rot = relativeRot - MathUtils.PI / 2f;
                        } else if (relativeRot < -1) {
                            // Sine and cosine of scaled system time sweep the offset between -π
                            // and π, so the ship slowly circles.
                            rot = (float) (Math.sin(system.getTime() * 0.001f + deltaRotVar) * MathUtils.PI);
                        } else if (relativeRot > 1) {
                            rot = (float) (Math.cos(system.getTime() * 0.001f + deltaRotVar) * MathUtils.PI);
                        }
                    } else {
                        if (Math.abs(relativeRot) > 2.5f) {
                            // Far away and nearly opposite, only a small wobble of at most
                            // |deltaRotVar| is applied.
                            rot = (float) (Math.sin(system.getTime() * 0.001f + angVar) * deltaRotVar);
                        } else if (relativeRot < -1) {
                            rot = (float) (Math.sin(system.getTime() * 0.001f + deltaRotVar) * MathUtils.PI);
                        } else if (relativeRot > 1) {
                            rot = (float) (Math.cos(system.getTime() * 0.001f + deltaRotVar) * MathUtils.PI);
                        }
                    }

                    delta.setLength(len);
                    // Rotating after setLength keeps the chosen length.
                    delta.rotateRad(rot);
                    dir.add(delta);
                }
            });

            return dir;
        }
    }

    // Sensors are ignored; any other solid body except the shooter, the target or a projectile blocks the line of sight.
    private class TargetSight implements RayCastCallback {
        private final GameObject target;
        /**
         * Starts true, so a ray that hits nothing in the way counts as a clear line.
         */
        private boolean inSight = true;

        private TargetSight(GameObject target) {
            this.target = target;
        }

        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (fixture.isSensor()) {
                return -1;
            }

            // Every body the ray hits must carry a GameObject as its user data, or this cast
            // fails.
            GameObject go = (GameObject) fixture.getBody().getUserData();
            if (go.equals(ship) || go.equals(target)) {
                return 1;
            } else if (!go.hasObjectType(Projectile.class)) {
                inSight = false;
                // The first blocking body ends the cast; nothing after it matters.
                return 0;
            }

            return 1;
        }
    }
}
