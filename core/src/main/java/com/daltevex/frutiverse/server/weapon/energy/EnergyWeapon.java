/*
 * Energy-powered weapon whose ammo is an Energy pool. Its fixed stats are read from an
 * EnergyWeaponDefinition, and the energy operations delegate to the pool. Controllers drain,
 * restore or decrement the pool each tick, and respawn fills it up again.
 */
package com.daltevex.frutiverse.server.weapon.energy;

import com.daltevex.frutiverse.core.space.ship.Energy;
import com.daltevex.frutiverse.server.weapon.Weapon;

public class EnergyWeapon extends Weapon {

    private final EnergyWeaponDefinition definition;
    private String name;
    private Energy ammo;

    public EnergyWeapon(String name, EnergyWeaponDefinition definition) {
        this.definition = definition;
        this.name = name;
        // Keeps the Energy object from the definition, so every energy change here acts on that
        // same object.
        this.ammo = definition.getAmmo();
        // Sets the damage field inherited from Weapon, which the base controller's getDamage
        // reads.
        this.damage = definition.getDamage();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void respawnFinished() {
        super.respawnFinished();
        // A finished respawn restores the pool, so the weapon comes back ready.
        ammo.restoreEnergy();
    }

    @Override
    public void refill(float timeStep) {
        // Adds a tenth of the maximum energy per unit of time step. For example, max 200 with a
        // step of 0.5 adds 10.
        float delta = getMaxEnergy() / 10 * timeStep;
        float energy = getEnergy() + delta;
        ammo.setEnergy(energy);
    }

    public float getDelay() {
        return definition.getDelay();
    }

    public float getVelocity() {
        return definition.getVelocity();
    }

    public float getRotationRange() {
        return definition.getRotationRange();
    }

    public float getScatter() {
        return definition.getScatter();
    }

    public float getRange() {
        return definition.getRange();
    }

    public boolean isLaser() {
        return definition.isLaser();
    }

    public Energy getAmmo() {
        return ammo;
    }

    public void restoreEnergy(float timeStep) {
        getAmmo().restoreEnergy(timeStep);
    }

    /**
     * Returns the pool's result, which ShipShieldController treats as "depleted".
     */
    public boolean drainEnergy(float timeStep) {
        return getAmmo().drainEnergy(timeStep);
    }

    /**
     * Subtracts a fixed amount rather than a rate times a time step.
     */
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
