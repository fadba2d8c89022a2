/*
 * Client-side asteroid rebuilt from a server AsteroidSnapshot. The constructor takes the id,
 * vertices and desired distance from the snapshot. The object reports Asteroid as its type, so
 * shared code treats it like the core asteroid. The last location received in a snapshot is kept
 * for later reads.
 */
package com.daltevex.frutiverse.client.space.object;

import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ClientAsteroid extends Asteroid implements SnapshotLocationProvider {
    private ObjectLocation snapshotLocation;

    public ClientAsteroid(AsteroidSnapshot snapshot) {
        super(snapshot.getId(), snapshot.getVertices());
        setDesiredDst(snapshot.getDesiredDst());
    }

    public void setDesiredDst(float desiredDst) {
        this.desiredDst = desiredDst;
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Asteroid.class;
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
