/*
 * Lets client objects store and return the location from their latest snapshot.
 */
package com.daltevex.frutiverse.client.space.object;

import com.daltevex.gamecore.world.object.ObjectLocation;

public interface SnapshotLocationProvider {
    ObjectLocation getSnapshotLocation();

    void setSnapshotLocation(ObjectLocation snapshotLocation);
}
