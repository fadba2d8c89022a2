/*
 * Sends the ship to a random point ahead of it and may boost, spreading that point wider the
 * closer the target is. start picks the point, so setTarget must be called before it.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.ai.ship.behavior.MoveToTarget;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.utils.RandomGenerator;
import com.daltevex.gamecore.world.object.VectorPositionProvider;

public class Evade extends Maneuver {

	private final SolarSystem system;
	private final RandomGenerator rng;
	private final MoveToTarget move;
	private final VectorPositionProvider targetPos = new VectorPositionProvider(Vector2.Zero);
	private boolean boost;
	private Vector2 position = new Vector2();

	public Evade(final ServerShip ship, SolarSystem system) {
		super(ship);
		this.rng = new RandomGenerator(ship.getId());
		this.system = system;
		move = new MoveToTarget(ship, system);
		move.setTarget(targetPos);
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		move.calculate(c);
		c.boost = boost;

		return c;
	}

	@Override
	public void start() {
		float angle = ship.getAngle();
		float dst = ship.getDistance(target);
		// Gives a weight from 1 to 10 for non-negative distance, so closer means wider. At dst 4
		// the weight is 6 and the spread ±1.8; at dst 20 it is 1 and ±0.3.
		float weight = 10 - Math.min(dst, 9);
		// The point lies 1.5 times the target distance from the ship.
		position.set(dst * 1.5f, 0);
		position.setAngleRad(angle + rng.random(-0.3f * weight, 0.3f * weight));
		position.add(ship.getPosition());
		move.setTarget(new VectorPositionProvider(position));
		this.boost = rng.randomBoolean(0.3f);
	}

	@Override
	public Vector2 getDuration() {
		return new Vector2(0.3f, 0.5f);
	}

}
