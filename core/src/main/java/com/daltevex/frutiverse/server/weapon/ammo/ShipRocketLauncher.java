/*
 * Configures a rocket launcher with 1000 damage, 200 rounds, delay 500 and range 25, plus a fixed
 * targetingRange of 5 exposed through a getter.
 */
package com.daltevex.frutiverse.server.weapon.ammo;

import lombok.Getter;

public class ShipRocketLauncher extends AmmoWeapon {

  @Getter
  private int targetingRange = 5;

  public ShipRocketLauncher() {
    super("Rocket Launcher", AmmoWeaponDefinition.builder()
        .damage(1000)
        .maxAmmo(200)
        .delay(500L)
        .velocity(6f)
        .rotationRange(0.3f)
        .range(25f)
        .build());
  }
}
