/*
 * Angular steering that spins the owner toward its maximum angular speed in the direction given by
 * the sign of angularForce, which the caller sets before each calculation. The size of
 * angularForce matters only when compared with alignTolerance.
 */
package com.daltevex.gamecore.ai.steer.behavior;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.SteeringBehavior;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Rotate extends SteeringBehavior<Vector2> {

    private float angularForce;

    private float alignTolerance = 1e-5F;

    private float decelerationRadius = 0.5f;

    private float timeToTarget = 0.1f;

    public Rotate(Steerable<Vector2> owner) {
        super(owner);
    }

    @Override
    protected SteeringAcceleration<Vector2> calculateRealSteering(SteeringAcceleration<Vector2> out) {
        float rotationSize = Math.abs(angularForce);

        // A near-zero force means no rotation is requested, so the output is zero and no braking
        // is applied.
        if (rotationSize <= alignTolerance) {
            out.angular = 0;
            return out;
        }

        float targetRotation = owner.getMaxAngularSpeed();
        // Keeps only the sign, so a force of -3 gives -maxAngularSpeed.
        targetRotation *= angularForce / rotationSize;

        // This is the acceleration needed to reach the target in timeToTarget seconds: target 2,
        // current 0.5 and time 0.1 give 15, which is then clamped.
        out.angular = (targetRotation - owner.getAngularVelocity()) / timeToTarget;

        out.angular = MathUtils.clamp(out.angular, -owner.getMaxAngularAcceleration(), owner.getMaxAngularAcceleration());

        return out;
    }

    public void setAngularForce(float angularForce) {
        this.angularForce = angularForce;
    }

    public void setAlignTolerance(float alignTolerance) {
        this.alignTolerance = alignTolerance;
    }

    public void setDecelerationRadius(float decelerationRadius) {
        this.decelerationRadius = decelerationRadius;
    }

    public void setTimeToTarget(float timeToTarget) {
        this.timeToTarget = timeToTarget;
    }
}
