/*
 * Passes each SunsSnapshot from the server to the current SolarSystem's addSnapshot, on the thread
 * that calls handle. The level is fetched from SpaceService anew for every message.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.snapshot.SunsSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class SunsSnapshotHandler implements Handler<SunsSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, SunsSnapshot snapshot) {
        spaceService.getLevel()
                .addSnapshot(snapshot);
    }

}
