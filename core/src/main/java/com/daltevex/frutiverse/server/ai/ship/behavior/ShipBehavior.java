/*
 * Base type of every ship movement or attack behavior: each one fills a ShipControll for the
 * ServerShip it was built with.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.daltevex.frutiverse.server.space.ship.ServerShip;

public abstract class ShipBehavior {
    protected final ServerShip ship;

    public ShipBehavior(ServerShip ship) {
        this.ship = ship;
    }

    public abstract ShipControll calculate(ShipControll controll);
}
