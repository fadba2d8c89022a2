/*
 * Chooses the snapshot type for a weapon by its runtime class.
 */
package com.daltevex.frutiverse.net.protocol.snapshot.weapon;

import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.ammo.AmmoWeapon;
import com.daltevex.frutiverse.server.weapon.energy.EnergyWeapon;

public class WeaponSnapshotFactory {
    private WeaponSnapshotFactory() {
    }

    public static WeaponSnapshot forWeapon(Weapon weapon) {
        // AmmoWeapon is tested first, so a weapon that is both types becomes an ammo snapshot.
        if (weapon instanceof AmmoWeapon) {
            return AmmoWeaponSnapshot.forWeapon((AmmoWeapon) weapon);
        }
        else if (weapon instanceof EnergyWeapon) {
            return EnergyWeaponSnapshot.forWeapon((EnergyWeapon) weapon);
        }
        else {
            // Any other weapon type, and a null weapon, yields null, so callers must check the
            // result.
            return null;
        }
    }
}
