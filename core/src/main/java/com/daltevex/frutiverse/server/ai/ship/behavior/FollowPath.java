/*
 * Moves a ship along a PositionProviderPath one waypoint at a time, handing each waypoint to
 * MoveToTarget and advancing once the ship is within 2 units of it.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.daltevex.frutiverse.server.ai.path.PositionProviderPath;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.world.object.PositionProvider;
import com.daltevex.gamecore.world.physic.RayCaster;

public class FollowPath extends MoveToTarget {
    private PositionProviderPath path;
    private boolean arrived = false;

    /**
     * Squared distance, so waypoints count as reached within 2 units.
     */
    private float arriveTolerance2 = 4;

    public FollowPath(ServerShip ship, RayCaster rayCaster) {
        super(ship, rayCaster);
    }

    /**
     * Must be called before calculate, which reads path without a null check.
     */
    public void setPath(PositionProviderPath path) {
        this.path = path;
        this.arrived = false;

        path.start();
        setTarget(path.getCurrent());
    }

    @Override
    public ShipControll calculate(ShipControll controll) {
        float dst2 = ship.getPosition().dst2(path.getCurrent().getPosition());
        // Example: ship at (1, 1), waypoint (2, 2): squared distance 2 < 4, so the path advances.
        if (dst2 < arriveTolerance2) {
            PositionProvider next = path.next();
            if (next != null) {
                setTarget(path.getCurrent());
            } else {
                // The last waypoint stays the target, so the ship keeps steering toward it.
                arrived = true;
            }
        }

        return super.calculate(controll);
    }
}
