/*
 * Configures a turret gun that rotates a full circle, with Integer.MAX_VALUE ammo, 0.04 scatter,
 * 500 damage, delay 200 and range 15.
 */
package com.daltevex.frutiverse.server.weapon.ammo;

import com.badlogic.gdx.math.MathUtils;

public class TurretGun extends AmmoWeapon {

  public TurretGun() {
    super("Gun", AmmoWeaponDefinition.builder()
        .damage(500)
        .maxAmmo(Integer.MAX_VALUE)
        .delay(200L)
        .velocity(10f)
        .rotationRange(MathUtils.PI2)
        .scatter(0.04f)
        .range(15f)
        .build());
  }
}
