/*
 * Ends a ship's respawn when the server sends RespawnFinished. The ship already in the level is
 * fetched by the message id. It is then resubmitted through SolarSystem.update with the new
 * location and Ship::finishRespawn as the callback.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnFinished;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class RespawnFinishedHandler implements Handler<RespawnFinished> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, RespawnFinished message) {
        SolarSystem system = spaceService.getLevel();
        // The ship is looked up rather than created, which is why update is used below instead of
        // add.
        Ship ship = system.getObject(message.getId());
        SpawnInfo<Ship> info = SpawnInfo.<Ship>builder()
                .gameObject(ship)
                .location(message.getLocation())
                .callback(Ship::finishRespawn)
                .build();

        system.update(info);
    }

}
