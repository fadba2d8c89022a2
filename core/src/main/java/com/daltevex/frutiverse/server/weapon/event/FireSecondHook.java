/*
 * Holds the inputs for firing a second hook: owner id, start location, an existing Hook object and
 * range, with Lombok accessors and builder.
 */
package com.daltevex.frutiverse.server.weapon.event;

import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.gamecore.world.object.ObjectLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FireSecondHook {
	
	private long ownerId;
	private ObjectLocation location;
	private Hook hook;
	private float range;
	
}
