/*
 * Adapts an ammo weapon description to the shared weapon tile by overriding its bar factory and
 * its value and maximum accessors, so the tile's bar shows current ammo against max ammo.
 */
package com.daltevex.frutiverse.client.ui.component.weapon;

import com.daltevex.frutiverse.client.ship.weapon.AmmoWeaponDescription;
import com.daltevex.gamecore.gui.component.ProgressBar;

/**
 * Ammo-based weapon tile. Its green bar shows the description's current ammo against its max ammo.
 */
public class AmmoWeapon extends Weapon<AmmoWeaponDescription> {

    public AmmoWeapon(AmmoWeaponDescription weapon) {
        super(weapon);
    }

    @Override
    protected ProgressBar createAmmoBar(float width, float height) {
        // The background texture is the same as the energy tile's; only the green fill texture
        // differs.
        return new ProgressBar("textures/ui/progressbar/background.png", "textures/ui/progressbar/green.png", width, height);
    }

    @Override
    public float getMaximum() {
        // The description's max ammo becomes the bar's float scale, and getValue reports the
        // current ammo against it.
        return weapon.getMaxAmmo();
    }

    @Override
    public float getValue() {
        return weapon.getAmmo();
    }
}
