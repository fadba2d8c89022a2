/*
 * Stores the player count sent by the server in VortexService, which is looked up from
 * ContextManager on every message rather than cached.
 */
package com.daltevex.frutiverse.vortex.client.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.vortex.protocol.ClientsCount;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class ClientsCountHandler implements Handler<ClientsCount> {
    @Override
    public void handle(Connection connection, ClientsCount count) {
        VortexService vortexService = ContextManager.getService(VortexService.class);
        vortexService.setPlayersCount(count);
    }
}
