/*
 * Routes a client's ship input to the ship controller bound to its connection id, storing it
 * through setUpdate for the controller to use. Updates from connections that have no ship
 * controller are dropped without a reply.
 */
package com.daltevex.frutiverse.server.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.server.controller.ServerPlayerShipController;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;

public class ControllerUpdateHandler implements Handler<ControllerUpdate> {

    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);

    @Override
    public void handle(Connection connection, ControllerUpdate update) {
        ServerPlayerShipController controller = controllerService.getShipController(connection.getID());
        if (controller != null) {
            controller.setUpdate(update);
        }
    }
}
