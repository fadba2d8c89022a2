/*
 * Creates a ship from a ShipSnapshot sent by the server. The snapshot is handed to
 * SpaceService.createShip inside a runnable posted to libGDX, so creation happens on the render
 * thread before the next frame. The Thread instance here serves only as that posted Runnable.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class ShipSnapshotHandler implements Handler<ShipSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, final ShipSnapshot snapshot) {
        Gdx.app.postRunnable(new Thread() {
            @Override
            public void run() {
                spaceService.createShip(snapshot);
            }
        });
    }

}
