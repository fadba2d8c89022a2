/*
 * Feeds planet state from the server into the client's current SolarSystem. Each PlanetSnapshot is
 * passed to the level returned by SpaceService, on the thread that calls handle, with no deferral
 * to the render thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.net.protocol.planet.PlanetSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class PlanetSnapshotHandler implements Handler<PlanetSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, PlanetSnapshot snap) {
        SolarSystem system = spaceService.getLevel();
        system.addPlanetSnapshot(snap);
    }

}
