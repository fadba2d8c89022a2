/*
 * Client-side building that passes its id, type and fraction straight to the core Building and
 * reports Building as its object type, so lookups keyed by type match the core class. It also
 * stores the location from the most recent snapshot for whoever reads it back.
 */
package com.daltevex.frutiverse.client.space.object;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ClientBuilding extends Building implements SnapshotLocationProvider {
    private ObjectLocation snapshotLocation;

    public ClientBuilding(Long id, BuildingType type, Fraction fraction) {
        super(id, type, fraction);
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Building.class;
    }

    @Override
    public ObjectLocation getSnapshotLocation() {
        return snapshotLocation;
    }

    @Override
    public void setSnapshotLocation(ObjectLocation snapshotLocation) {
        this.snapshotLocation = snapshotLocation;
    }
}
