/*
 * Sends the ship to a point off to either side of its heading, whatever the range. start chooses
 * that point once from the target's distance, so setTarget must come before start.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.ai.ship.behavior.MoveToTarget;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.VectorPositionProvider;

public class SideTowardFlight extends Maneuver {

	private final SolarSystem system;
	private final RandomGenerator rng;
	private final MoveToTarget move;
	private boolean boost;
	private final VectorPositionProvider targetPos = new VectorPositionProvider(Vector2.Zero);
	private Vector2 position = new Vector2();

	public SideTowardFlight(ServerShip ship, SolarSystem system) {
		super(ship);
		this.rng = new RandomGenerator(ship.getId());
		this.system = system;
		move = new MoveToTarget(ship, system);
		move.setTarget(targetPos);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		move.calculate(c);
		return c;
	}

	@Override
	public void start() {
		float angle = ship.getAngle();
		float dst = ship.getDistance(target);
		position.set(dst * 1.5f, 0);
		// The point lies 1.5 times the target distance away, at a heading offset of up to ±1.8.
		// Unlike Evade, this spread does not depend on range.
		position.setAngleRad(angle + rng.random(-1.8f, 1.8f));
		position.add(ship.getPosition());
		move.setTarget(new VectorPositionProvider(position));
		this.boost = rng.randomBoolean(0.1f);
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.4f, 0.5f);
	}

}
