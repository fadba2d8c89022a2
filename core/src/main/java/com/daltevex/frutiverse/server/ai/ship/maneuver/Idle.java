/*
 * Cuts thrust to zero. Every other control field keeps whatever value it had when passed in.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;

public class Idle extends Maneuver {

	public Idle(Ship ship) {
		super(ship);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		c.thrust = 0f;
		return c;
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.1f, 0.2f);
	}
}
