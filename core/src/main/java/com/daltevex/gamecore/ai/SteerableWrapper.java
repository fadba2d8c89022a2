/*
 * Adapts a GameObject to the gdx-ai Steerable interface so steering behaviours can read and turn
 * it. Linear velocity, angular velocity and position come straight from the object, and
 * orientation maps to and from its angle in radians. Speed and acceleration limits live in a
 * Limiter, by default a new SteerableLimiter. Tagging and the bounding radius are held in the
 * wrapper itself.
 */
package com.daltevex.gamecore.ai;

import com.badlogic.gdx.ai.steer.Limiter;
import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.world.object.GameObject;

public class SteerableWrapper implements Steerable<Vector2> {

  private final GameObject go;
  private final Limiter limiter;

  private boolean tagged;
  /**
   * Stays 1 until setBoundingRadius changes it.
   */
  private float boundingRadius = 1f;

  public SteerableWrapper(GameObject go) {
    this(go, new SteerableLimiter());
  }

  public SteerableWrapper(GameObject go, Limiter limiter) {
    this.go = go;
    this.limiter = limiter;
  }

  @Override
  public Vector2 getLinearVelocity() {
    return go.getLinearVelocity();
  }

  @Override
  public float getAngularVelocity() {
    return go.getAngularVelocity();
  }

  @Override
  public float getBoundingRadius() {
    return boundingRadius;
  }

  public void setBoundingRadius(float boundingRadius) {
    this.boundingRadius = boundingRadius;
  }

  @Override
  public Vector2 getPosition() {
    return go.getPosition();
  }

  @Override
  public float getOrientation() {
    return go.getAngleRad();
  }

  @Override
  public void setOrientation(float orientation) {
    // Writes straight into the GameObject, so an orientation set by a behaviour turns the object
    // itself.
    go.setAngleRad(orientation);
  }

  @Override
  public float vectorToAngle(Vector2 vector) {
    return vector.angleRad();
  }

  @Override
  public Vector2 angleToVector(Vector2 outVector, float angle) {
    // Always gives a unit vector whatever outVector held before; for example, an angle of π/2
    // gives about (0, 1), and vectorToAngle of that returns π/2 again.
    outVector.x = (float) Math.cos(angle);
    outVector.y = (float) Math.sin(angle);
    return outVector;
  }

  @Override
  public com.badlogic.gdx.ai.utils.Location<Vector2> newLocation() {
    return new Location();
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
  public float getZeroLinearSpeedThreshold() {
    // Limit getters and setters forward to the limiter, so wrappers given the same Limiter share
    // their limits.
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
