/*
 * Full description of one asteroid sent over the network: ID, location, desired distance and
 * outline vertices, built from an Asteroid by forAsteroid. Unlike AsteroidPosition it carries the
 * vertex array, which the generated toString leaves out.
 */
package com.daltevex.frutiverse.net.protocol.asteroid;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString(exclude = "vertices")
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AsteroidSnapshot {
    private long id;
    private ObjectLocation location;
    private float desiredDst;
    private Vector2[] vertices;

    public static AsteroidSnapshot forAsteroid(Asteroid asteroid) {
        return builder()
                .id(asteroid.getId())
                .location(asteroid.getLocation())
                .desiredDst(asteroid.getDesiredDst())
                .vertices(asteroid.getVertices())
                .build();
    }
}
