/*
 * Data holder pairing a fruit owner with a removeFirst flag; Lombok generates accessors, equality,
 * builder and both constructors.
 */
package com.daltevex.frutiverse.server.weapon.event;

import com.daltevex.frutiverse.core.space.object.Fruit;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DestroyOwnerHookRopes {
	
	private Fruit owner;
	private boolean removeFirst;
	
}
