/*
 * Records a repair spot as its own id, the id of its building and its location, with Lombok
 * generating the accessors, constructors and builder.
 */
package com.daltevex.frutiverse.net.protocol.repairspot;

import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.gamecore.world.object.ObjectLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RepairSpotSnaphost {

    /**
     * Calls getBuilding().getId() directly, so the spot must already have a building or this
     * throws NullPointerException.
     */
    public static RepairSpotSnaphost forRepairSpot(RepairSpot repairSpot) {
        return RepairSpotSnaphost.builder()
                .id(repairSpot.getId())
                .building(repairSpot.getBuilding().getId())
                .location(repairSpot.getLocation())
                .build();
    }

    private long id;
    private long building;
    private ObjectLocation location;
}
