/*
 * Client-to-server build order as a Lombok value; the no-args constructor lets Kryo create it, and
 * the builder fills type, source and location.
 */
package com.daltevex.frutiverse.net.protocol.building;

import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the server to place a building of the given type at the given location, paid from the
 * cargo named by source.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BuildRequest {

    /**
     * Whose cargo pays for the building.
     */
    public enum Source {
        SHIP, FRUIT
    }

    private BuildingType type;
    private Source source;
    private ObjectLocation location;
}
