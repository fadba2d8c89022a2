/*
 * When the server reports a protocol version mismatch, logs an error and stops VortexService,
 * which ends its use of this connection.
 */
package com.daltevex.frutiverse.vortex.client.handler;

import com.badlogic.gdx.utils.Logger;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.vortex.protocol.WrongProtocolVersion;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.utils.LoggerUtil;

public class WrongProtocolVersionHandler implements Handler<WrongProtocolVersion> {

    /**
     * The logger is obtained once, when the handler is constructed.
     */
    private final Logger log = LoggerUtil.getGameLogger();

    @Override
    public void handle(Connection connection, WrongProtocolVersion message) {
        log.error("Wrong application version");
        VortexService vortexService = ContextManager.getService(VortexService.class);
        // The service is looked up at message time, so stopping it does not depend on state held
        // in this handler.
        vortexService.stop();
    }
}
