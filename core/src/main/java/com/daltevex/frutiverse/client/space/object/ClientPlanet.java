/*
 * Client-side planet built from a PlanetSnapshot that reports Planet as its object type. After the
 * core destruction logic reshapes the planet, it posts the planet's vertices on the event bus so
 * listeners can react to the new outline. It also holds the latest snapshot location.
 */
package com.daltevex.frutiverse.client.space.object;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.net.protocol.planet.PlanetSnapshot;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ClientPlanet extends Planet {
    /**
     * Looked up once when the planet is created, so the event bus service must already be
     * registered in the ContextManager by then.
     */
    private final EventBusService eventBusService = ContextManager
            .getService(EventBusService.class);

    private ObjectLocation snapshotLocation;

    public ClientPlanet(PlanetSnapshot snap) {
        super(snap.getVertices(), snap.getId(), snap.getRadius(),
                snap.getAngularVelocity(), snap.getVeloctiy());
        setGravityRadius(snap.getGravityRadius());
        initBodyDef();
    }

    @Override
    public MiningResult processDestruction(
            Vector2 contactPosition, float angleRad, float radius,
            float explosionAngleRad) {
        MiningResult result = super.processDestruction(
                contactPosition, angleRad, radius, explosionAngleRad);
        // Posted after super returns, so the event carries the vertices as they are after this
        // destruction.
        eventBusService.post(PlanetVertices.forPlanet(this));

        return result;
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        return Planet.class;
    }

    public ObjectLocation getSnapshotLocation() {
        return snapshotLocation;
    }

    public void setSnapshotLocation(
            ObjectLocation snapshotLocation) {
        this.snapshotLocation = snapshotLocation;
    }
}
