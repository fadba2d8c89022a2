/*
 * Base for short AI maneuvers. A subclass writes its controls into the ShipControll it receives
 * and returns it.
 */
package com.daltevex.frutiverse.server.ai.ship.maneuver;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.ai.ship.behavior.ShipControll;
import com.daltevex.gamecore.world.object.PositionProvider;

public abstract class Maneuver {

	protected final Ship ship;
	protected PositionProvider target;

	public Maneuver(Ship ship) {
		this.ship = ship;
	}

	public abstract ShipControll calculate(ShipControll c);

	/**
	 * Every subclass shown returns a pair whose x is below y.
	 */
	public abstract Vector2 getDuration();

	/**
	 * A no-op by default; subclasses that pick a destination here need the target set first.
	 */
	public void start() {
	}

	public void setTarget(PositionProvider target) {
		this.target = target;
	}
}
