/*
 * Lombok-generated event holder for a hit on a planet: the planet, the hit position and radius,
 * the owner's id, whether it counts as mining, and the object that caused it.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.gamecore.world.object.GameObject;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanetDestruction {
    private Planet planet;
    private Vector2 position;
    private float radius;
    private long ownerId;
    private boolean mining;
    private GameObject source;
}
