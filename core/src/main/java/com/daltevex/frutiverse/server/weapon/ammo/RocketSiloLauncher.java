/*
 * Configures a silo launcher with Integer.MAX_VALUE ammo, delay 10000, velocity 2.4, a narrow 0.1
 * rotation range and range 1000.
 */
package com.daltevex.frutiverse.server.weapon.ammo;

public class RocketSiloLauncher extends AmmoWeapon {

  public RocketSiloLauncher() {
    super("Silo", AmmoWeaponDefinition.builder()
        .damage(5000)
        .maxAmmo(Integer.MAX_VALUE)
        .delay(10000L)
        .velocity(2.4f)
        .rotationRange(0.1f)
        .range(1000f)
        .build());
  }
}
