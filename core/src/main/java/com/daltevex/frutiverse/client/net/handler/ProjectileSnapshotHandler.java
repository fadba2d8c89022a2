/*
 * Spawns a projectile announced by the server into the current level. A Projectile is built from
 * the snapshot's id, owner id and type. It is wrapped in a SpawnInfo that carries the snapshot's
 * location and no callback, then added to the SolarSystem straight away on the calling thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.net.protocol.snapshot.ProjectileSnapshot;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class ProjectileSnapshotHandler implements Handler<ProjectileSnapshot> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, ProjectileSnapshot fire) {
        Projectile projectile = new Projectile(fire.getId(), fire.getOwnerId(), fire.getType());
        SpawnInfo<Projectile> info = SpawnInfo.<Projectile>builder()
                .gameObject(projectile)
                .location(fire.getLocation())
                .build();

        spaceService.getLevel().add(info);
    }

}
