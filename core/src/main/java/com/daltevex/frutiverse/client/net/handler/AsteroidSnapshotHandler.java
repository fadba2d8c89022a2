/*
 * Adds the asteroid described by each AsteroidSnapshot to the current level as soon as the message
 * is handled, with no hand-off to another thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class AsteroidSnapshotHandler implements Handler<AsteroidSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, AsteroidSnapshot snapshot) {
        // The level is fetched again for each message.
        spaceService.getLevel().addAsteroid(snapshot);
    }
}
