/*
 * Creates a building in the current level from each BuildingSnapshot, calling the level directly
 * on the handling thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.building.BuildingSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class BuildingSnapshotHandler implements Handler<BuildingSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, BuildingSnapshot snapshot) {
        // Each snapshot creates a building, and this handler does not check for an existing one.
        spaceService.getLevel().createBuilding(snapshot);
    }
}
