/*
 * Braking behavior that produces angular acceleration opposite to the owner's current spin, scaled
 * by that spin and capped at the owner's maximum.
 */
package com.daltevex.gamecore.ai.steer.behavior;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class StopRotation extends SteeringBehavior<Vector2> {

    public StopRotation(Steerable<Vector2> owner) {
        super(owner);
    }

    @Override
    protected SteeringAcceleration<Vector2> calculateRealSteering(SteeringAcceleration<Vector2> out) {
        float angularVel = owner.getAngularVelocity();
        float maxAcc = owner.getMaxAngularAcceleration();
        // Proportional to spin: velocity 0.2 with a maximum of 5 gives 1, while velocity 2 gives
        // 10, which saturates at 5.
        float torque = MathUtils.clamp(angularVel * maxAcc, -maxAcc, maxAcc);
        out.angular = -torque;
        return out;
    }

}
