/*
 * Configures a cannon with 500 damage, 1000 rounds, delay 200, velocity 10, rotation range 0.3 and
 * range 15.
 */
package com.daltevex.frutiverse.server.weapon.ammo;

public class ShipCannon extends AmmoWeapon {

  public ShipCannon() {
    super("Cannon", AmmoWeaponDefinition.builder()
        .damage(500)
        .maxAmmo(1000)
        .delay(200L)
        .velocity(10f)
        .rotationRange(0.3f)
        .range(15f)
        .build());
  }
}
