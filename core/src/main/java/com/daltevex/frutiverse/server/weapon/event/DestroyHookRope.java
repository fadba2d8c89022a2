/*
 * Plain data holder naming one hook rope, with Lombok-generated accessors, equality, builder and
 * both constructors.
 */
package com.daltevex.frutiverse.server.weapon.event;

import com.daltevex.frutiverse.core.space.object.hook.HookRope;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DestroyHookRope {
	
	private HookRope rope;
	
}
