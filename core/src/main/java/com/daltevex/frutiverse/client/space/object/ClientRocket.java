/*
 * Client-side rocket created from a RocketSnapshot, passing its id, owner id, fraction and
 * definition to the core Rocket. It reports Rocket as its object type and keeps the most recent
 * snapshot location so other client code can read it back.
 */
package com.daltevex.frutiverse.client.space.object;

import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.net.protocol.snapshot.RocketSnapshot;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ClientRocket extends Rocket implements SnapshotLocationProvider {
    private ObjectLocation snapshotLocation;

    public ClientRocket(RocketSnapshot fire) {
        super(fire.getId(), fire.getOwnerId(), fire.getFraction(), fire.getDefinition());
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Rocket.class;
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
