/*
 * Spawns a rocket reported by the server into the current level, on the thread that calls handle.
 * A ClientRocket is constructed from the whole RocketSnapshot and added through a SpawnInfo
 * without a callback.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.space.object.ClientRocket;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.net.protocol.snapshot.RocketSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class RocketSnapshotHandler implements Handler<RocketSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, RocketSnapshot fire) {
        Rocket rocket = new ClientRocket(fire);
        // The SpawnInfo carries the snapshot's location for placement, even though the rocket was
        // built from that same snapshot.
        SpawnInfo<Rocket> info = SpawnInfo.<Rocket>builder()
                .gameObject(rocket)
                .location(fire.getLocation())
                .build();

        spaceService.getLevel().add(info);
    }

}
