/*
 * Begins a ship's respawn when the server sends RespawnStart. The ship already present in the
 * level is fetched by the message id. It is then passed to SolarSystem.update with the message
 * location and Ship::startRespawn as the callback.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnStart;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class RespawnStartHandler implements Handler<RespawnStart> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, RespawnStart message) {
        SolarSystem system = spaceService.getLevel();
        // This is the same existing-ship lookup as in RespawnFinishedHandler; the two handlers
        // differ only in the callback they attach.
        Ship ship = system.getObject(message.getId());
        SpawnInfo<Ship> info = SpawnInfo.<Ship>builder()
                .gameObject(ship)
                .location(message.getLocation())
                .callback(Ship::startRespawn)
                .build();

        system.update(info);
    }

}
