/*
 * Holds the tunable stats of an ammo weapon, with Lombok-generated accessors and a builder.
 */
package com.daltevex.frutiverse.server.weapon.ammo;

import com.badlogic.gdx.math.MathUtils;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AmmoWeaponDefinition {

  private int maxAmmo;

  private long delay;

  private float velocity;

  private float range;

  private long damage;

  /**
   * The builder falls back to a full circle (2π) when this is unset, while other unset fields stay
   * zero.
   */
  @Builder.Default
  private float rotationRange = MathUtils.PI2;

  private float scatter;
}
