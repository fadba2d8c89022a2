/*
 * Creates a fruit through SpaceService for each FruitSnapshot, deferring the creation to the
 * libGDX application thread with postRunnable.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class FruitSnapshotHandler implements Handler<FruitSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, FruitSnapshot snapshot) {
        // The Thread instance is used only as a Runnable. It is never started, so run executes on
        // the application thread.
        Gdx.app.postRunnable(new Thread() {
            @Override
            public void run() {
                spaceService.createFruit(snapshot);
            }
        });
    }
}
