/*
 * Casts the configured rays and steers the owner away from whatever they hit, with thrust falling
 * as a hit gets closer. Ray 1 (named right) is tested first and takes priority over ray 2 (named
 * left). The central ray 0 then sets the turn from the hit surface normal if neither side ray hit,
 * multiplies any turn by ten, and overrides thrust. Each hit point is copied to
 * ServerScreen.addPoint.
 */
package com.daltevex.gamecore.ai.steer.behavior;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.ai.steer.utils.RayConfiguration;
import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.ui.screen.ServerScreen;

public class RaycastObstacleAvoidance extends SteeringBehavior<Vector2> {

    private final RayConfiguration<Vector2> rayConfiguration;

    private final RaycastCollisionDetector<Vector2> raycastCollisionDetector;

    /**
     * Shared output buffer that each findCollision call overwrites, so its point is read right
     * after each test.
     */
    private Collision<Vector2> outputCollision;

    public RaycastObstacleAvoidance(Steerable<Vector2> owner,
                                    RayConfiguration<Vector2> rayConfiguration,
                                    RaycastCollisionDetector<Vector2> raycastCollisionDetector) {
        super(owner);
        this.rayConfiguration = rayConfiguration;
        this.raycastCollisionDetector = raycastCollisionDetector;
        this.outputCollision = new Collision<>(new Vector2(), new Vector2());
    }

    @Override
    protected SteeringAcceleration<Vector2> calculateRealSteering(SteeringAcceleration<Vector2> steering) {
        Vector2 pos = owner.getPosition();

        Ray<Vector2>[] rays = rayConfiguration.updateRays();

        float angular = 0;
        float thrust = 1;

        boolean right = raycastCollisionDetector.findCollision(outputCollision, rays[1]);
        if (right) {
            Vector2 point = outputCollision.point;
            ServerScreen.addPoint(point.cpy());
            float dst = point.dst(pos);
            // The turn grows as the hit nears: a hit 2 units along a 5-unit ray gives 1 - 2/5 =
            // 0.6 of maximum angular acceleration.
            angular = owner.getMaxAngularAcceleration() * (1 - dst / getRayLength(rays[1]));
            thrust = dst;
        }

        boolean left = raycastCollisionDetector.findCollision(outputCollision, rays[2]);
        // Skipped when ray 1 already hit, so ray 1 decides the turn direction when both side rays
        // hit.
        if (left && !right) {
            Vector2 point = outputCollision.point;
            ServerScreen.addPoint(point.cpy());
            float dst = point.dst(pos);
            // Uses the opposite sign and divides by the length of ray 1.
            angular = -owner.getMaxAngularAcceleration() * (1 - dst / getRayLength(rays[1]));
            thrust = dst;
        }

        boolean central = raycastCollisionDetector.findCollision(outputCollision, rays[0]);
        if (central) {
            Vector2 point = outputCollision.point;
            ServerScreen.addPoint(point.cpy());
            float dst = point.dst(pos);
            if (angular == 0) {
                angular = ArithmeticUtils.wrapAngleAroundZero(outputCollision.normal.angleRad() + owner.getOrientation()); // get angle between collision normal and looking direction
            }
            // This also scales a side-ray turn, so 0.6 of the maximum becomes 6 times the maximum;
            // with no hits, angular stays 0.
            angular *= 10;
            thrust = dst;
        }

        steering.angular = angular;
        // Thrust is applied along x only: a hit 0.4 units away gives 0.4, and no hit or a hit 1
        // unit or farther gives 1.
        steering.linear.set(MathUtils.clamp(thrust, 0, 1), 0);
        return steering;
    }

    private float getRayLength(Ray<Vector2> ray) {
        return ray.end.dst(ray.start);
    }
}
