/*
 * Stores the game count sent by the server in VortexService, which is looked up from
 * ContextManager on every message.
 */
package com.daltevex.frutiverse.vortex.client.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.vortex.protocol.GamesCount;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class GamesCountHandler implements Handler<GamesCount> {
    @Override
    public void handle(Connection connection, GamesCount count) {
        VortexService vortexService = ContextManager.getService(VortexService.class);
        vortexService.setGamesCount(count);
    }
}
