/*
 * Steers straight toward a position by delegating every call to a MoveToTarget.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.ai.ship.behavior.MoveToTarget;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.world.object.PositionProvider;
import com.daltevex.gamecore.world.physic.RayCaster;

public class MoveToTargetManeuver extends Maneuver{

	private final MoveToTarget move;

	public MoveToTargetManeuver(ServerShip ship, RayCaster rayCaster) {
		super(ship);
		move = new MoveToTarget(ship, rayCaster);

	}

	@Override
	public ShipControll calculate(ShipControll c) {
		return move.calculate(c);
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
