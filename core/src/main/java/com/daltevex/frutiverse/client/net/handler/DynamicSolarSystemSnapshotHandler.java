/*
 * Feeds each DynamicSolarSystemSnapshot into the level's addSnapshot, which also receives
 * AsteroidPositions, without deferring to the application thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.snapshot.DynamicSolarSystemSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class DynamicSolarSystemSnapshotHandler implements Handler<DynamicSolarSystemSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, DynamicSolarSystemSnapshot snapshot) {
        // The level is read from SpaceService for every message rather than cached in the handler.
        spaceService.getLevel().addSnapshot(snapshot);
    }
}
