/*
 * Groups the boost switch, a fixed force of 30 and an Energy pool. The pool starts at 50 of 100,
 * drains at 30 and refills at 10 per unit of time step, and the energy methods here only forward
 * to it.
 */
package com.daltevex.frutiverse.core.space.ship;

public class Boost {
    private boolean enabled;
    /**
     * At these rates a full pool of 100 lasts about 3.3 time units of boosting, and an empty one
     * takes 10 to refill.
     */
    private Energy energy = Energy.builder()
                                  .maxEnergy(100)
                                  .energy(50)
                                  .drainage(30)
                                  .restoration(10).build();
    private float force = 30;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getForce() {
        return force;
    }

    public void restoreEnergy(float timeStep) {
        energy.restoreEnergy(timeStep);
    }

    public boolean drainEnergy(float timeStep) {
        return energy.drainEnergy(timeStep);
    }

    public boolean decrementEnergy(float delta) {
        return energy.decrementEnergy(delta);
    }

    public void restoreEnergy() {
        energy.restoreEnergy();
    }

    public void setEnergy(float energy) {
        this.energy.setEnergy(energy);
    }

    public float getMaxEnergy() {
        return energy.getMaxEnergy();
    }

    public float getEnergy() {
        return energy.getEnergy();
    }

    public float getDrainage() {
        return energy.getDrainage();
    }

    public float getRestoration() {
        return energy.getRestoration();
    }
}
