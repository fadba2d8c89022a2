/*
 * Lombok data message pairing the planet field with the planet angle, position, radius and an
 * explosion angle.
 */
package com.daltevex.frutiverse.net.protocol.planet;

import com.badlogic.gdx.math.Vector2;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanetDestruction {

    private long planet;

    private float planetAngleRad;

    private Vector2 position;

    private float radius;

    private float explosionAngleRad;
}
