/*
 * Decides whether the ship fires at its target and with which weapon. calculate runs WeaponPicker
 * over the ship's weapons, and only if one qualifies does it cast a ray through GunInSight. It
 * sets weapon, fire and aim point only when that ray is unblocked. setTarget must come first,
 * because both steps read the target.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.daltevex.frutiverse.core.fraction.FractionProvider;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipCannon;
import com.daltevex.frutiverse.server.weapon.ammo.ShipRocketLauncher;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.function.Consumer;

public class WeaponFire extends ShipBehavior {

	private final SolarSystem system;

	private GameObject target;

	public WeaponFire(ServerShip ship, SolarSystem system) {
		super(ship);
		this.system = system;
	}

	@Override
	public ShipControll calculate(ShipControll c) {
		float bearing = ship.getBearingToTarget(target);
		float dst = ship.getDistance(target);
		WeaponPicker picker = new WeaponPicker(bearing, dst);
		ship.forEachWeapon(picker);
		if (picker.weaponIdx != null) {
			GunInSight inSight = new GunInSight();
			// The ray is cast only after a weapon qualifies, so no cast happens when everything is
			// out of range.
			system.rayCast(inSight, ship.getPosition(), target.getPosition());
			if (inSight.inSight) {
				c.weapon = picker.weaponIdx;
				c.fire = true;
				c.target = target.getPosition();
			}
		}

		return c;
	}

	public void setTarget(GameObject target) {
		this.target = target;
	}

	private class GunInSight implements RayCastCallback {
		private boolean inSight = true;

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			GameObject go = (GameObject) fixture.getBody().getUserData();
			if (fixture.isSensor()) {
				return -1;
			}
			if (go.equals(ship) || go.equals(target)) {
				return 1;
			}
			if (go instanceof FractionProvider) {
				FractionProvider fp = (FractionProvider) go;
				if (fp.getFraction() != ship.getFraction()) {
					return 1;
				}
			}
			inSight = false;
			return 0;
		}
	}

	private class WeaponPicker implements Consumer<Weapon> {

		private final float bearing;
		private final float distance;
		private Integer weaponIdx;
		private int idx;

		private WeaponPicker(float bearing, float distance) {
			this.idx = 0;
			this.bearing = bearing;
			this.distance = distance;
		}

		@Override
		public void accept(Weapon w) {
			// A qualifying cannon overrides any earlier pick, while a launcher counts only if
			// nothing is picked yet. With weapons [launcher, cannon], distance 10 and cannon range
			// 1.0 at bearing 0.5, the result is idx 1; at distance 13 the launcher's idx 0 stays.
			if (w instanceof ShipCannon) {
				ShipCannon gun = (ShipCannon) w;
				if (Math.abs(bearing) < gun.getRotationRange() && distance < 12f) {
					weaponIdx = idx;
				}
			}
			else if (w instanceof ShipRocketLauncher && weaponIdx == null) {
				if (distance < 15f && Math.abs(bearing) < 1.4f) {
					weaponIdx = idx;
				}
			}
			idx++;
		}

	}
}
