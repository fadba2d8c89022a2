/*
 * Rotates the ship in place toward a position, applying full angular acceleration with zero
 * thrust.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.gamecore.world.object.PositionProvider;

public class TurnToTarget extends Maneuver {

	private PositionProvider target;

	public TurnToTarget(Ship ship) {
		super(ship);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		float angleToTarget = ship.getHeadingDeviationRad(target);
		// Chooses a direction only and never a magnitude: any positive deviation turns one way at
		// full force, and zero or negative turns the other way.
		if (angleToTarget > 0) {
			c.angularForce = ship.getMaxAngularAcceleration();
		} else {
			c.angularForce = -ship.getMaxAngularAcceleration();
		}
		c.thrust = 0f;

		return c;
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.1f, 0.2f);
	}

	@Override
	public void setTarget(PositionProvider target) {
		this.target = target;
	}
}
