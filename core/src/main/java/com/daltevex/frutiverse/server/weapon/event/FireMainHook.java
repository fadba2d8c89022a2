/*
 * Holds the inputs for firing a main hook (owner id, start location and range), with Lombok-built
 * accessors and builder.
 */
package com.daltevex.frutiverse.server.weapon.event;

import com.daltevex.gamecore.world.object.ObjectLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FireMainHook {
	
	private long ownerId;
	private ObjectLocation location;
	private float range;
	
}
