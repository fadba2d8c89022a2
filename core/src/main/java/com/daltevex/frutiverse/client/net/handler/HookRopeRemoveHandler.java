/*
 * Removes a hook rope from the current level, acting directly on the handling thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeRemove;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class HookRopeRemoveHandler implements Handler<HookRopeRemove> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, HookRopeRemove remove) {
        // Only the id carried by the message is passed on to the level.
        spaceService.getLevel().removeRope(remove.getId());
    }
}
