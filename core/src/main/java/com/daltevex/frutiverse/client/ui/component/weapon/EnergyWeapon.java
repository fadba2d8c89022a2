/*
 * Shows an energy weapon's HUD slot with a blue progress bar, whose value is the description's
 * current energy and whose maximum is its maximum energy; the rest of the slot comes from the
 * shared weapon actor.
 */
package com.daltevex.frutiverse.client.ui.component.weapon;

import com.daltevex.frutiverse.client.ship.weapon.EnergyWeaponDescription;
import com.daltevex.gamecore.gui.component.ProgressBar;

public class EnergyWeapon extends Weapon<EnergyWeaponDescription> {
    public EnergyWeapon(EnergyWeaponDescription weapon) {
        super(weapon);
    }

    @Override
    protected ProgressBar createAmmoBar(float width, float height) {
        return new ProgressBar("textures/ui/progressbar/background.png", "textures/ui/progressbar/blue.png", width, height);
    }

    @Override
    public float getMaximum() {
        return weapon.getMaxEnergy();
    }

    @Override
    public float getValue() {
        return weapon.getEnergy();
    }
}
