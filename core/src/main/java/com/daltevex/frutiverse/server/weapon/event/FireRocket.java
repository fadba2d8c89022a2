/*
 * Describes a rocket launch: owner id, fraction, start, rocket definition, speed, range, target
 * object, targeting range and damage.
 */
package com.daltevex.frutiverse.server.weapon.event;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.projectile.RocketDefinition;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FireRocket {

	private long ownerId;
	private Fraction fraction;
	private ObjectLocation location;
	private RocketDefinition definition;
	private float basicVelocity;
	private float range;
	/**
	 * Held as the object itself, unlike the owner, which is held by id.
	 */
	private GameObject target;
	private int targetingRange;
	private long damage;

    /**
     * As in FireProjectile, range divided by speed: 900 / 300 = 3.
     */
    public float lifespan() {
        return range / basicVelocity;
    }

}
