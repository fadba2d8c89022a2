/*
 * Ties the shared repair-spot logic to server ships and marks it as a PositionProvider, adding no
 * behaviour of its own.
 */
package com.daltevex.frutiverse.server.space.object;

import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.world.object.PositionProvider;

public class ServerRepairSpot extends RepairSpot<ServerShip> implements PositionProvider {
    public ServerRepairSpot(Building building) {
        super(building);
    }
}
