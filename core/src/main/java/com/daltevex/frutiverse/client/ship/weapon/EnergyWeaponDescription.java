/*
 * Weapon description for energy weapons. Each snapshot supplies a range, a laser flag and an
 * Energy object, and every energy method here forwards to that held Energy object.
 */
package com.daltevex.frutiverse.client.ship.weapon;

import com.daltevex.frutiverse.core.space.ship.Energy;
import com.daltevex.frutiverse.net.protocol.snapshot.weapon.EnergyWeaponSnapshot;

public class EnergyWeaponDescription extends WeaponDescription<EnergyWeaponSnapshot> {
    private float range;
    private Energy ammo;
    private boolean laser;

    public EnergyWeaponDescription(EnergyWeaponSnapshot weapon) {
        super(weapon);
    }

    @Override
    public void applySnapshot(EnergyWeaponSnapshot snap) {
        super.applySnapshot(snap);
        range = snap.getRange();
        // Each snapshot replaces the held Energy object, so the drain and restore calls below act
        // on the newest one.
        ammo = snap.getAmmo();
        laser = snap.isLaser();
    }

    @Override
    public String getDescription() {
        return getName();
    }

    @Override
    public String getBarText() {
        // Energy weapons put no text on the bar, whereas ammo weapons show their count.
        return "";
    }

    public float getRange() {
        return range;
    }

    public Energy getAmmo() {
        return ammo;
    }

    public boolean isLaser() {
        return laser;
    }

    /**
     * The time-step variants pass the elapsed time on to Energy, and their results are Energy's
     * own.
     */
    public void restoreEnergy(float timeStep) {
        getAmmo().restoreEnergy(timeStep);
    }

    public boolean drainEnergy(float timeStep) {
        return getAmmo().drainEnergy(timeStep);
    }

    public boolean decrementEnergy(float delta) {
        return getAmmo().decrementEnergy(delta);
    }

    public void restoreEnergy() {
        getAmmo().restoreEnergy();
    }

    public void setEnergy(float energy) {
        getAmmo().setEnergy(energy);
    }

    public float getMaxEnergy() {
        return getAmmo().getMaxEnergy();
    }

    public float getEnergy() {
        return getAmmo().getEnergy();
    }

    public float getDrainage() {
        return getAmmo().getDrainage();
    }

    public float getRestoration() {
        return getAmmo().getRestoration();
    }
}
