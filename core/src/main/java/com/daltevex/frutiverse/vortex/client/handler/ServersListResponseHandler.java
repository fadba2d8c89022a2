/*
 * Forwards the server list response unchanged to the event bus, so any subscribers receive it
 * there.
 */
package com.daltevex.frutiverse.vortex.client.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.vortex.protocol.ServersListResponse;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class ServersListResponseHandler implements Handler<ServersListResponse> {

    /**
     * This lookup happens when the handler is constructed, which is inside the
     * ServersManagerClient constructor.
     */
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, ServersListResponse response) {
        eventBusService.post(response);
    }
}
