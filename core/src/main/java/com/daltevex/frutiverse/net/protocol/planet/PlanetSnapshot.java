/*
 * Network message with a full planet description, filled from a Planet by forPlanet: id, radii,
 * rotation and linear velocity, vertex parts and location.
 */
package com.daltevex.frutiverse.net.protocol.planet;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanetSnapshot {

    private long id;

    private float radius;

    private float gravityRadius;

    private float angularVelocity;

    private float veloctiy;

    private List<Vector2[]> vertices;

    private ObjectLocation location;

    public static PlanetSnapshot forPlanet(Planet planet) {
        // Rotation velocity goes into angularVelocity and velocity into the veloctiy field; the
        // vertex list is handed to the builder as the planet returns it.
        return builder()
                .id(planet.getId())
                .radius(planet.getRadius())
                .gravityRadius(planet.getGravityRadius())
                .angularVelocity(planet.getRoationVelocity())
                .veloctiy(planet.getVelocity())
                .vertices(planet.getVertices())
                .location(ObjectLocation.forObject(planet))
                .build();
    }

    public long getVerticesCount() {
        // Adds up the lengths of all vertex arrays, for example parts of 3 and 5 give 8. An empty
        // list gives 0, and vertices must not be null.
        long count = 0;
        for (Vector2[] part : vertices) {
            count += part.length;
        }
        return count;
    }
}
