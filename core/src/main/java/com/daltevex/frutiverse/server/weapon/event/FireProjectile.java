/*
 * Describes one projectile shot by owner id, type, start, speed, range, damage and mining radius;
 * Lombok builds accessors and builder.
 */
package com.daltevex.frutiverse.server.weapon.event;

import com.daltevex.frutiverse.core.space.object.projectile.ProjectileType;
import com.daltevex.gamecore.world.object.ObjectLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FireProjectile {
		
	private long ownerId;
	private ProjectileType type;
	private ObjectLocation location;
	private float basicVelocity;
	private float range;
	private long damage;
	private float miningRadius;
	
	/**
	 * Range divided by speed, e.g. 600 / 200 = 3; a zero speed gives float infinity.
	 */
	public float lifespan() {
		return range / basicVelocity;
	}
	
}
