/*
 * Weapon description for ammunition weapons: each snapshot adds the current and maximum ammo to
 * the shared name and firing state.
 */
package com.daltevex.frutiverse.client.ship.weapon;

import com.daltevex.frutiverse.net.protocol.snapshot.weapon.AmmoWeaponSnapshot;

public class AmmoWeaponDescription extends WeaponDescription<AmmoWeaponSnapshot> {
    private int ammo;
    private int maxAmmo;

    public AmmoWeaponDescription(AmmoWeaponSnapshot weapon) {
        super(weapon);
    }

    @Override
    public void applySnapshot(AmmoWeaponSnapshot snap) {
        super.applySnapshot(snap);
        maxAmmo = snap.getMaxAmmo();
        ammo = snap.getAmmo();
    }

    @Override
    public String getDescription() {
        // For example, a weapon named Cannon holding 12 rounds gives "Cannon 12"; the bar text
        // below is the count alone.
        return getName() + " " + ammo;
    }

    @Override
    public String getBarText() {
        return Integer.toString(ammo);
    }

    public int getAmmo() {
        return ammo;
    }

    public int getMaxAmmo() {
        return maxAmmo;
    }
}
