/*
 * Applies an upgrade confirmed by the server to the local player's ship and then announces it. The
 * level for the response's upgrade type is written into the ship's upgrades before the response is
 * posted on the event bus.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeResponse;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class ShipUpgradeResponseHandler implements Handler<ShipUpgradeResponse> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    @Override
    public void handle(Connection connection, ShipUpgradeResponse response) {
        ClientShip ship = spaceService.getPlayerShip();
        ship.getUpgrades().set(response.getType(), response.getLevel());

        // Posting after the set means subscribers that read the ship's upgrades already see the
        // new level.
        eventBusService.post(response);
    }

}
