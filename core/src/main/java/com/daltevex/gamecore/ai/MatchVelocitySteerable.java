/*
 * Steerable that exposes only a linear velocity, read live from a VelocityProvider, and so suits a
 * target that behaviours read only for its velocity. Angular velocity, bounding radius and
 * orientation are fixed at zero, setOrientation ignores its input, and there is no position. Speed
 * and acceleration limits are not stored here but held in a Limiter, by default a new
 * SteerableLimiter. The tag flag is the only state the class keeps for itself.
 */
package com.daltevex.gamecore.ai;

import com.badlogic.gdx.ai.steer.Limiter;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.math.Vector2;

public class MatchVelocitySteerable implements Steerable<Vector2> {
    private final Limiter limiter;
    private final VelocityProvider velocityProvider;
    private boolean tagged = false;

    public MatchVelocitySteerable(VelocityProvider velocityProvider) {
        // The default limiter starts with a zero-speed threshold of 0.01 and every maximum at 0
        // until set.
        this(velocityProvider, new SteerableLimiter());
    }

    public MatchVelocitySteerable(VelocityProvider velocityProvider, Limiter limiter) {
        this.velocityProvider = velocityProvider;
        this.limiter = limiter;
    }

    @Override
    public Vector2 getLinearVelocity() {
        // Returns the provider's own vector with no copy, so later changes to it show through
        // here.
        return velocityProvider.getLinearVelocity();
    }

    @Override
    public float getAngularVelocity() {
        return 0;
    }

    @Override
    public float getBoundingRadius() {
        return 0;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public Vector2 getPosition() {
        return null;
    }

    @Override
    public float getOrientation() {
        return 0;
    }

    @Override
    public void setOrientation(float orientation) {

    }

    @Override
    public float vectorToAngle(Vector2 vector) {
        return vector.angleRad();
    }

    @Override
    public Vector2 angleToVector(Vector2 outVector, float angleRad) {
        // Vector2.setAngleRad keeps the vector's current length, so the result has outVector's
        // existing magnitude pointed at angleRad.
        return outVector.setAngleRad(angleRad);
    }

    @Override
    public com.badlogic.gdx.ai.utils.Location<Vector2> newLocation() {
        return new Location();
    }

    @Override
    public float getZeroLinearSpeedThreshold() {
        // Each limit getter and setter forwards to the limiter, so steerables built with the same
        // Limiter share their limits.
        return limiter.getZeroLinearSpeedThreshold();
    }

    @Override
    public void setZeroLinearSpeedThreshold(float zeroLinearSpeedThreshold) {
        limiter.setZeroLinearSpeedThreshold(zeroLinearSpeedThreshold);
    }

    @Override
    public float getMaxLinearSpeed() {
        return limiter.getMaxLinearSpeed();
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {
        limiter.setMaxLinearSpeed(maxLinearSpeed);
    }

    @Override
    public float getMaxLinearAcceleration() {
        return limiter.getMaxLinearAcceleration();
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        limiter.setMaxLinearAcceleration(maxLinearAcceleration);
    }

    @Override
    public float getMaxAngularSpeed() {
        return limiter.getMaxAngularSpeed();
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {
        limiter.setMaxAngularSpeed(maxAngularSpeed);
    }

    @Override
    public float getMaxAngularAcceleration() {
        return limiter.getMaxAngularAcceleration();
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        limiter.setMaxAngularAcceleration(maxAngularAcceleration);
    }
}
