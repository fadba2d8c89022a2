/*
 * Follows a target using MoveToTarget, then scales its thrust to keep the range roughly between 3
 * and 6.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.ai.ship.behavior.MoveToTarget;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.world.object.PositionProvider;
import com.daltevex.gamecore.world.physic.RayCaster;

/**
 * Issue a move command to given object, maintain distance to object
 */
public class Pursue extends Maneuver {

	private final MoveToTarget move;

	public Pursue(ServerShip ship, RayCaster rayCaster) {
		super(ship);
		this.move = new MoveToTarget(ship, rayCaster);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		// The distance is read before the mover runs, and in this method the scaling is the only
		// use of it.
		float dst = ship.getDistance(target);
		move.calculate(c);
		// Below 3 the thrust drops by 10% and above 6 it rises by 10%, so thrust 1.0 at distance 7
		// becomes 1.1. Between 3 and 6 it is left unchanged.
		if (dst < 3f) {
			c.thrust *= 0.9f;
		} else if (dst > 6f) {
			c.thrust *= 1.1f;
		}

		return c;
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.1f, 0.2f);
	}

	@Override
	public void setTarget(PositionProvider target) {
		super.setTarget(target);
		move.setTarget(target);
	}
}
