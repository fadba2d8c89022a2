/*
 * Flies the ship along the flow field to a repair spot of its own fraction and cuts thrust once
 * within distance 1 of it, so findRepairSpot must run before calculate.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.object.ServerRepairSpot;
import com.daltevex.frutiverse.server.space.ship.ServerShip;

public class FlighToRepair extends FollowFlowField {

    private final SolarSystem system;
    private ServerRepairSpot repairSpot;

    public FlighToRepair(ServerShip ship, SolarSystem system) {
        super(ship, system);
        this.system = system;
    }

    public void findRepairSpot() {
        // Each matching spot overwrites the previous one, so the last spot of the ship's fraction
        // wins; with no match the earlier value, initially null, is kept.
        system.forEachRepairSpot((spot) -> {
            if (spot.getFraction() == ship.getFraction()) {
                repairSpot = spot;
            }
        });

        setTarget(repairSpot);
    }

    @Override
    public ShipControll calculate(ShipControll controll) {
        super.calculate(controll);

        if (ship.getDistance(repairSpot) < 1) {
            controll.thrust = 0;
        }

        return controll;
    }

}
