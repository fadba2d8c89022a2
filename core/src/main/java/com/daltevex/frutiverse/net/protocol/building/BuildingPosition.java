/*
 * Snapshot entry for a building's changing state, with a builder and a no-args constructor for
 * Kryo.
 */
package com.daltevex.frutiverse.net.protocol.building;

import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Per-step state of a building: its hp and location, sent in the dynamic snapshot.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BuildingPosition {
    private long id;
    private long hp;
    private ObjectLocation location;

    /**
     * Fills id, hp and location from the building at the time of the call; the location is
     * whatever getLocation returns.
     */
    public static BuildingPosition forBuilding(Building building) {
        return BuildingPosition.builder()
                .id(building.getId())
                .hp(building.getHp())
                .location(building.getLocation())
                .build();
    }
}
