/*
 * Hands each AsteroidPositions message to the level's addSnapshot, which also receives dynamic
 * solar-system snapshots, without deferring to the application thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidPositions;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class AsteroidPositionsHandler implements Handler<AsteroidPositions> {

    /**
     * Resolved once at construction.
     */
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, AsteroidPositions positions) {
        spaceService.getLevel().addSnapshot(positions);
    }
}
