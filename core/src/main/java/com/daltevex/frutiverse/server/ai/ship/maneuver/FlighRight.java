/*
 * Turns at the positive maximum angular acceleration with full thrust, so the ship curves opposite
 * to FlighLeft.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;

public class FlighRight extends Maneuver {

	public FlighRight(Ship ship) {
		super(ship);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		c.angularForce = ship.getMaxAngularAcceleration();
		c.thrust = 1.0f;
		return c;
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.1f, 0.2f);
	}
}
