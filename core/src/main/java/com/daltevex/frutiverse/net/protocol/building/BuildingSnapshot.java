/*
 * Spawn message for a building, made from a live Building by forBuilding. Unlike BuildingPosition
 * it carries type and fraction but no hp, so it is what a client needs to create the building
 * once, not its per-step state.
 */
package com.daltevex.frutiverse.net.protocol.building;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What a client needs to create a building: its id, type, fraction and location.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BuildingSnapshot {
    /**
     * Same id as the BuildingPosition entries that later update this building.
     */
    private long id;
    private BuildingType type;
    private Fraction fraction;
    private ObjectLocation location;

    /**
     * The location is whatever getLocation returns at the time of the call.
     */
    public static BuildingSnapshot forBuilding(Building building) {
        return BuildingSnapshot.builder()
                .id(building.getId())
                .type(building.getType())
                .fraction(building.getFraction())
                .location(building.getLocation())
                .build();
    }
}
