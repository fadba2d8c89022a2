/*
 * Drives a ship toward a target position using raycast obstacle avoidance plus a RotateToTarget
 * turn. Each call runs avoidance first; only when avoidance gives no turn is the rotation steering
 * added, with a weight that ramps up over calls. The result is written as angular force and
 * thrust.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.utils.rays.RayConfigurationBase;
import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.ai.ship.util.RaycastMoveCollisionDetector;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.ui.screen.ServerScreen;
import com.daltevex.gamecore.ai.CentralRayWithWhiskersConfiguration;
import com.daltevex.gamecore.ai.steer.behavior.RaycastObstacleAvoidance;
import com.daltevex.gamecore.world.object.PositionProvider;
import com.daltevex.gamecore.world.physic.RayCaster;

public class MoveToTarget extends ShipBehavior {
    private final RaycastObstacleAvoidance obstacleAvoidance;
    private final RayConfigurationBase<Vector2> rayConfiguration;

    /**
     * The default provider returns a new zero vector, so with no target set the ship heads for the
     * origin.
     */
    private PositionProvider target = Vector2::new;

    private float rotationWeight = 0;
    private final RotateToTarget rotation;

    public MoveToTarget(ServerShip ship, RayCaster rayCaster) {
        super(ship);
        RaycastMoveCollisionDetector collisionDetector = new RaycastMoveCollisionDetector(rayCaster);

        rayConfiguration = new CentralRayWithWhiskersConfiguration(ship.getSteerable(), 5f, 2.4f, 0.6f);
        obstacleAvoidance = new RaycastObstacleAvoidance(ship.getSteerable(), rayConfiguration, collisionDetector);

        // Settles within 0.01 of the target angle, slowing its turn inside 0.5.
        rotation = new RotateToTarget(ship.getSteerable());
        rotation.setDecelerationRadius(0.5f);
        rotation.setAlignTolerance(0.01f);
        rotation.setTarget(target);
    }

    @Override
    public ShipControll calculate(ShipControll controll) {
        // Created fresh on each call, so no steering carries over between calls.
        SteeringAcceleration<Vector2> out = new SteeringAcceleration<>(new Vector2());

        Vector2 delta = target.getPosition().cpy().sub(ship.getPosition());
        ArithmeticUtils.wrapAngleAroundZero(ship.getAngleRad() - delta.angleRad());

        obstacleAvoidance.calculateSteering(out);
        // Passes this call's avoidance rays to ServerScreen.
        ServerScreen.addRays(rayConfiguration.getRays());

        if (out.angular != 0) {
            // While avoidance steers, the rotation weight resets. Otherwise it grows by 0.01 per
            // call up to a cap of 1.0, which it reaches after 100 clear calls.
            rotationWeight = 0;
        } else {
            rotationWeight = Math.min(1f, rotationWeight + 0.01f);
            SteeringAcceleration<Vector2> rotOut = new SteeringAcceleration<>(new Vector2());
            rotation.calculateRealSteering(rotOut);
            // Example: after 50 calls without avoidance the weight is 0.5, so only half the
            // rotation steering is added.
            out.angular += rotOut.angular * rotationWeight;
        }

        controll.angularForce = out.angular;
        // Clears any rotationTarget left in the reused controll, so only angularForce sets the
        // turn.
        controll.rotationTarget = null;
        // Thrust takes only the x part of the avoidance linear output.
        controll.thrust = out.linear.x;

        return controll;
    }

    /**
     * Updates this class and the rotation helper together, so both aim at the same target.
     */
    public void setTarget(PositionProvider target) {
        this.target = target;
        rotation.setTarget(target);
    }
}
