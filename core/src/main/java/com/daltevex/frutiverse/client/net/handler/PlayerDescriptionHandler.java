/*
 * Relays lobby PlayerDescription messages to the event bus as received, posting them on the
 * calling thread. The EventBusService is looked up from ContextManager once, when the handler is
 * constructed.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class PlayerDescriptionHandler implements Handler<PlayerDescription> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, PlayerDescription description) {
        eventBusService.post(description);
    }

}
