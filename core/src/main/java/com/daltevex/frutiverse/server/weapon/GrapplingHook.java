/*
 * Holds grappling hook input state, meaning fire and release flags and a target point, along with
 * fixed range and velocity values that callers read back.
 */
package com.daltevex.frutiverse.server.weapon;

import com.badlogic.gdx.math.Vector2;

public class GrapplingHook extends Weapon {

  private float range = 10.0f;

  private float velocity = 7.0f;

  private boolean fire;

  private boolean release;

  private Vector2 target = new Vector2();

  @Override
  public String getName() {
    return "Grappling Hook";
  }

  @Override
  public void refill(float timeStep) {

  }

  @Override
  public void setFire(boolean fire) {
    this.fire = fire;
  }

  public void setRelease(boolean release) {
    this.release = release;
  }

  /**
   * Copies the coordinates into the held vector, so later changes to the argument do not move the
   * target.
   */
  public void setTarget(Vector2 target) {
    this.target.set(target);
  }

  public float getRange() {
    return range;
  }

  public float getVelocity() {
    return velocity;
  }

  @Override
  public boolean isFire() {
    return fire;
  }

  public boolean isRelease() {
    return release;
  }

  /**
   * Returns the held vector itself, not a copy.
   */
  public Vector2 getTarget() {
    return target;
  }
}
