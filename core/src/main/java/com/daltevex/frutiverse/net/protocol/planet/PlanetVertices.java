/*
 * Network message carrying only a planet id and its list of vertex arrays, without the radii,
 * velocities or location that the snapshot holds.
 */
package com.daltevex.frutiverse.net.protocol.planet;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanetVertices {

    private long id;

    private List<Vector2[]> vertices;

    /**
     * Copies the id and the vertex list reference from the given Planet.
     */
    public static PlanetVertices forPlanet(Planet planet) {
        return builder()
                .id(planet.getId())
                .vertices(planet.getVertices())
                .build();
    }
}
