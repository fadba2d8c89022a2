/*
 * Returns the controls unchanged, so whatever the caller set stays in effect for the pair of
 * values getDuration gives.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;

public class MoveToFiringPosition extends Maneuver {

	public MoveToFiringPosition(Ship ship) {
		super(ship);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		return c;
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.1f, 0.4f);
	}

}
