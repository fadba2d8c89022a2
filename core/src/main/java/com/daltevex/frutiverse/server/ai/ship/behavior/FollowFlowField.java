/*
 * Moves a ship through the flow field of a GravityFlowField, with raycast obstacle avoidance
 * taking over while it steers. ShipFlowField adds repulsion from ships, asteroids and
 * interplanetary rockets to the base field and caps the sum at length 1. Each call chooses between
 * them: avoidance output when it has a turn, otherwise a point along the flow direction.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.utils.rays.RayConfigurationBase;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.server.ai.GravityFlowField;
import com.daltevex.frutiverse.server.ai.ship.util.RaycastMoveCollisionDetector;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.ai.CentralRayWithWhiskersConfiguration;
import com.daltevex.gamecore.ai.steer.behavior.RaycastObstacleAvoidance;
import com.daltevex.gamecore.world.object.PositionProvider;

public class FollowFlowField extends ShipBehavior {
    /**
     * Reused on every call; calculateSteering overwrites it.
     */
    private final SteeringAcceleration<Vector2> out = new SteeringAcceleration<>(new Vector2());
    private final RaycastObstacleAvoidance obstacleAvoidance;
    private final RayConfigurationBase<Vector2> rayConfiguration;
    private final SolarSystem system;
    private final ShipFlowField flowField;

    public FollowFlowField(ServerShip ship, SolarSystem system) {
        super(ship);
        this.system = system;

        this.flowField = new ShipFlowField(system);

        RaycastMoveCollisionDetector collisionDetector = new RaycastMoveCollisionDetector(system);

        rayConfiguration = new CentralRayWithWhiskersConfiguration(ship.getSteerable(), 5f, 2.4f, 0.6f);
        this.obstacleAvoidance = new RaycastObstacleAvoidance(ship.getSteerable(), rayConfiguration, collisionDetector);
    }

    /**
     * Forwards to the flow field; the target only affects the base GravityFlowField lookup.
     */
    public void setTarget(PositionProvider target) {
        flowField.setTarget(target);
    }

    @Override
    public ShipControll calculate(ShipControll controll) {
        obstacleAvoidance.calculateSteering(out);
        // A non-zero angular result means avoidance is active, so it drives both turning and
        // thrust, taking thrust from the length of its linear part.
        if (out.angular != 0) {
            controll.angularForce = out.angular;
            controll.thrust = out.linear.len();
        } else {
            Vector2 dir = flowField.lookup(ship.getPosition());
            // Copies dir and adds the ship position to get a world point to turn toward, one flow
            // vector ahead of the ship.
            controll.rotationTarget = dir.cpy().add(ship.getPosition());
            controll.thrust = 1;
        }

        return controll;
    }

    private class ShipFlowField extends GravityFlowField {
        private Vector2 delta = new Vector2();

        public ShipFlowField(SolarSystem system) {
            super(system);
        }

        @Override
        public Vector2 lookup(Vector2 position) {
            Vector2 dir = super.lookup(position);

            // Every ship in range repels, whatever its fraction. At distance 3, tanh(-2 + 2) = 0
            // gives a length of 0.3 × 0.6 = 0.18.
            ship.forEachShipInRange(s -> {
                delta.set(position).sub(s.getPosition());

                float len = (float) (0.3 * (Math.tanh(-delta.len() / 1.5 + 2) + 0.6));
                delta.setLength(len);
                dir.add(delta);
            });

            ship.forEachTypeInRange(Asteroid.class, asteroid -> {
                delta.set(position).sub(asteroid.getPosition());

                // Between 0 and 1: area 25 at distance 4 gives tanh(0) = 0 and a length of 0.5.
                float len = (float) (0.5 * (Math.tanh(-delta.len() / 2f + asteroid.getTotalArea() * 0.08) + 1));
                delta.setLength(len);
                dir.add(delta);
            });

            ship.forEachTypeInRange(Rocket.class, rocket -> {
                // Only interplanetary rockets repel here.
                if (rocket.getType() != RocketControllerType.INTERPLANETARY) return;

                delta.set(position).sub(rocket.getPosition());

                float len = (float) (0.25 * (Math.tanh(-delta.len() / 5f + 2f) + 0.5));
                delta.setLength(len);
                dir.add(delta);
            });

            // Caps the length at 1 without changing direction: (3, 4) becomes (0.6, 0.8).
            dir.limit(1);

            return dir;
        }
    }
}
