/*
 * Relays ship events from the event bus to all clients over TCP: projectile and rocket snapshots,
 * single ship stats, and batched stat updates. It subscribes when constructed, so an instance
 * receives events at once and stays registered until dispose is called.
 */
package com.daltevex.frutiverse.server.net.listener;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.net.protocol.snapshot.ProjectileSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.RocketSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipStats;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.server.Sender;
import com.daltevex.gamecore.service.EventBusService;

import org.greenrobot.eventbus.Subscribe;

public class ShipListener implements Disposable {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);

    private final Sender sender;

    public ShipListener(Sender sender) {
        this.sender = sender;

        eventBusService.register(this);
    }

    @Subscribe
    public void onProjectileSnapshot(ProjectileSnapshot fire) {
        sender.sendToAllTCP(fire);
    }

    @Subscribe
    public void onRocketSnapshot(RocketSnapshot fire) {
        sender.sendToAllTCP(fire);
    }

    @Subscribe
    public void onShipStatsUpdateEvent(ShipStatsUpdateEvent event) {
        // Each ShipStats in the batch goes out as its own TCP message, in the order the ships were
        // added to the event, rather than as one combined message.
        event.forEach(sender::sendToAllTCP);
    }

    @Subscribe
    public void onShipStats(ShipStats stats) {
        sender.sendToAllTCP(stats);
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
