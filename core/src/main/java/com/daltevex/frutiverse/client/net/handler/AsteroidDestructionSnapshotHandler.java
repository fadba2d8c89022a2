/*
 * Passes each asteroid destruction snapshot unchanged to the current level through SpaceService,
 * on whichever thread invokes the handler.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidDestructionSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class AsteroidDestructionSnapshotHandler implements Handler<AsteroidDestructionSnapshot> {

    /**
     * Looked up once, when addGameHandlers constructs the handler.
     */
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, AsteroidDestructionSnapshot destruction) {
        spaceService.getLevel().addAsteroidDestruction(destruction);
    }
}
