/*
 * Drives a ship's shield from its weapon's fire flag each tick. When the flag is off, the shield
 * regains energy and is inactive. When it is on, turning it on costs a one-off drain, and each
 * tick then drains for that time step. Depletion clears both the fire flag and the shield.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;

public class ShipShieldController extends WeaponController<ServerShip, ShipShield> {

    public ShipShieldController(ServerShip owner, ShipShield weapon) {
        super(owner, weapon);
    }

    @Override
    public void handle(float timeStep) {
        if (!weapon.isFire()) {
            weapon.restoreEnergy(timeStep);
            owner.setShieldActive(false);
            return;
        }
        // switching the shield on costs an extra amount of energy
        if (!owner.isShieldActive()) {
            owner.setShieldActive(true);
            // Passes a fixed 0.5 where a time step is expected, so the switch-on cost equals half
            // a time unit of drainage.
            boolean depleted = weapon.drainEnergy(0.5f);
            if (depleted) {
                // Clearing the fire flag sends the next tick to the restore branch until fire is
                // set again.
                weapon.setFire(false);
                owner.setShieldActive(false);
                return;
            }
        }
        boolean depleted = weapon.drainEnergy(timeStep);
        if (depleted) {
            weapon.setFire(false);
            owner.setShieldActive(false);
            return;
        }
        owner.setShieldActive(true);
    }
}
