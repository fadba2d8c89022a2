/*
 * Picks a random point ahead of the ship when the maneuver starts, then steers toward it each tick
 * by handing the control object to MoveToTarget. Unlike Evade and SideTowardFlight, the spread is
 * centred on the direction to the target, and no boost is ever set.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.ai.ship.behavior.MoveToTarget;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.VectorPositionProvider;

public class TowardFlight extends Maneuver {

	private final SolarSystem system;
	private final RandomGenerator rng;
	private final MoveToTarget move;
	private final VectorPositionProvider targetPos = new VectorPositionProvider(Vector2.Zero);
	private Vector2 position = new Vector2();

	public TowardFlight(ServerShip ship, SolarSystem system) {
		super(ship);
		this.rng = new RandomGenerator(ship.getId());
		this.system = system;
		move = new MoveToTarget(ship, system);
		// Until start runs, the move steers toward targetPos, which is built on Vector2.Zero.
		move.setTarget(targetPos);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		// Boost is not written here, so c keeps whatever boost value it already held.
		move.calculate(c);
		return c;
	}

	@Override
	public void start() {
		// The direction is toward the target, and the point lies 1.5×dst out within ±0.8 rad. At
		// dst 4 it is 6 units out, past the target's distance.
		float angle = ship.getAngleToTarget(target);
		float dst = ship.getDistance(target);
		position.set(dst * 1.5f, 0);
		position.setAngleRad(angle + rng.random(-0.8f, 0.8f));
		// The offset is relative to the ship, so the ship's position is added to turn it into a
		// world point.
		position.add(ship.getPosition());
		move.setTarget(new VectorPositionProvider(position));
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.2f, 0.4f);
	}

}
