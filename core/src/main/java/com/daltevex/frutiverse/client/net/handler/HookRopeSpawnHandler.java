/*
 * Builds the two hooks of a rope from one HookRopeSpawn message and joins them into a HookRope.
 * Both hooks get the message's owner id, plus their own id and location, and are passed to the
 * current SolarSystem as spawn requests. The rope itself is registered only from the second hook's
 * spawn callback.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.graphics.renderer.HookRope;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeSpawn;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class HookRopeSpawnHandler implements Handler<HookRopeSpawn> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, HookRopeSpawn spawn) {
        SolarSystem system = spaceService.getLevel();
        Hook main = new Hook(spawn.getMainId(), spawn.getOwnerId());
        system.add(
                SpawnInfo.<Hook>builder()
                        .gameObject(main)
                        .location(spawn.getMainLocation())
                        .build()
        );
        Hook second = new Hook(spawn.getSecondId(), spawn.getOwnerId());
        system.add(
                SpawnInfo.<Hook>builder()
                        .gameObject(second)
                        .location(spawn.getSecondLocation())
                        .callback(hook -> {
                            HookRope rope = new HookRope(spawn.getId(), main, second);
                            system.addRope(rope);
                        })
                        .build()
        );
    }

}
