/*
 * Forwards each lobby PlayerReady message to the event bus exactly as received. It posts on the
 * thread that calls handle, without deferring to the render thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerReady;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class PlayerReadyHandler implements Handler<PlayerReady> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, PlayerReady ready) {
        eventBusService.post(ready);
    }
}
