/*
 * Relays player controls and requests from the event bus to the server. It registers itself on the
 * bus in the constructor, and each handler passes the received object unchanged to sendTCP.
 * Whatever code posts a ControllerUpdate, FruitControllerUpdate, BuildRequest, ShipUpgradeRequest
 * or RespawnRequest therefore gets it transmitted. Call dispose to take it off the bus.
 */
package com.daltevex.frutiverse.client.net.listener;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.net.protocol.building.BuildRequest;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.net.protocol.fruit.FruitControllerUpdate;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnRequest;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.client.Sender;
import com.daltevex.gamecore.service.EventBusService;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listener sending player input to server.
 */
public class PlayerListener implements Disposable {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final Sender sender;

    public PlayerListener(Sender sender) {
        this.sender = sender;
        eventBusService.register(this);
    }

    @Subscribe
    public void onControllerUpdate(ControllerUpdate update) {
        sender.sendTCP(update);
    }

    @Subscribe
    public void onFruitControllerUpdate(FruitControllerUpdate update) {
        sender.sendTCP(update);
    }

    @Subscribe
    public void onBuildRequest(BuildRequest req) {
        sender.sendTCP(req);
    }

    /**
     * EventBus picks handlers by parameter type, so this method receives every posted
     * ShipUpgradeRequest.
     */
    @Subscribe
    public void onUpdateRequest(ShipUpgradeRequest req) {
        sender.sendTCP(req);
    }

    @Subscribe
    public void onRespawnRequest(RespawnRequest req) {
        sender.sendTCP(req);
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
