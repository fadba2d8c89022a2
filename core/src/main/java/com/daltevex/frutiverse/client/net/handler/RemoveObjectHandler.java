/*
 * Removes an object from the client's current level using only the id in a RemoveObject message.
 * The removal runs directly on the thread that calls handle, whatever kind of object the id refers
 * to.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.net.protocol.RemoveObject;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class RemoveObjectHandler implements Handler<RemoveObject> {

    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, RemoveObject remove) {
        spaceService.getLevel().remove(remove.getId());
    }

}
