package com.daltevex.frutiverse.server.weapon;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Base of every server weapon. Equality and hash use only the id, so weapons can key sets and
 * maps.
 */
@EqualsAndHashCode(of = "id")
public abstract class Weapon {

  /**
   * One counter is shared by all weapons, separate from the GameObject one.
   */
  private static long idGenerator = 1;

  @Getter
  private final long id = generateId();

  protected long damage;

  private boolean fire;

  private synchronized static long generateId() {
    return idGenerator++;
  }

  public abstract String getName();

  /**
   * Restores ammo or energy for one step of timeStep seconds.
   */
  public abstract void refill(float timeStep);

  public void setFire(boolean fire) {
    this.fire = fire;
  }

  public boolean isFire() {
    return fire;
  }

  public long getDamage() {
    return damage;
  }

  /**
   * Called when the owner respawns: the weapon stops firing.
   */
  public void respawnFinished() {
    setFire(false);
  }
}
