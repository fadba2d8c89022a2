/*
 * Holds one sun's id, radius, location and corona points. forSun fills these fields from a
 * ServerSun, and ObjectLocation.forObject derives the location.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.server.space.object.ServerSun;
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
public class SunSnapshot {

    private long id;
    private float radius;
    private ObjectLocation location;
    /**
     * forSun stores whatever list getCoronaPoints returns and makes no copy of it.
     */
    private List<ObjectLocation> corona;

    public static SunSnapshot forSun(ServerSun sun) {
        return SunSnapshot.builder()
                .id(sun.getId())
                .radius(sun.getRadius())
                .location(ObjectLocation.forObject(sun))
                .corona(sun.getCoronaPoints())
                .build();
    }

}
