/*
 * Implements an ammunition-based weapon whose stats live in an AmmoWeaponDefinition, with getters
 * and setters passing straight through to it. Because the setters write into that definition
 * object, any other holder of the same object sees their changes. Ammo starts full and is reset to
 * full when a respawn finishes. It is topped up over time by refill, and setAmmo clamps to the
 * range 0 to max.
 */
package com.daltevex.frutiverse.server.weapon.ammo;

import com.badlogic.gdx.math.MathUtils;
import com.daltevex.frutiverse.server.weapon.Weapon;

public class AmmoWeapon extends Weapon {

  protected final AmmoWeaponDefinition definition;
  private String name;

  protected int ammo;

  public AmmoWeapon(String name, AmmoWeaponDefinition definition) {
    this.definition = definition;
    this.name = name;
    // The definition must be assigned first, because getMaxAmmo reads it.
    ammo = getMaxAmmo();
    damage = definition.getDamage();
  }

  @Override
  public void respawnFinished() {
    super.respawnFinished();
    setAmmo(getMaxAmmo());
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void refill(float timeStep) {
    // Adds a tenth of the max per time unit, but never less than max/100 (integer division). With
    // max 1000 and timeStep 0.05, the first term is 1000/10*0.05 = 5 and the second is 10, so 10
    // is added.
    float delta = Math.max(getMaxAmmo() / 10f * timeStep, getMaxAmmo() / 100);
    // Truncates to int after adding, so fractional gains are dropped on each call; setAmmo then
    // caps the result at max.
    int ammo = (int) (getAmmo() + delta);
    setAmmo(ammo);
  }

  public void setAmmo(int ammo) {
    this.ammo = MathUtils.clamp(ammo, 0, getMaxAmmo());
  }

  public void decrementAmmo() {
    // Unlike setAmmo this does no clamping, so a call at zero leaves ammo at -1.
    ammo--;
  }

  public int getAmmo() {
    return ammo;
  }

  public int getMaxAmmo() {
    return definition.getMaxAmmo();
  }

  public long getDelay() {
    return definition.getDelay();
  }

  public float getVelocity() {
    return definition.getVelocity();
  }

  public float getRange() {
    return definition.getRange();
  }

  @Override
  public long getDamage() {
    return definition.getDamage();
  }

  public float getRotationRange() {
    return definition.getRotationRange();
  }

  public float getScatter() {
    return definition.getScatter();
  }

  public void setMaxAmmo(int maxAmmo) {
    definition.setMaxAmmo(maxAmmo);
  }

  public void setDelay(long delay) {
    definition.setDelay(delay);
  }

  public void setVelocity(float velocity) {
    definition.setVelocity(velocity);
  }

  public void setRange(float range) {
    definition.setRange(range);
  }

  public void setDamage(long damage) {
    definition.setDamage(damage);
  }

  public void setRotationRange(float rotationRange) {
    definition.setRotationRange(rotationRange);
  }

  public void setScatter(float scatter) {
    definition.setScatter(scatter);
  }
}
