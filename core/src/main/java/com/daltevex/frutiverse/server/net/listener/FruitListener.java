/*
 * Forwards fruit events from the event bus to every connected client over TCP: exits from and
 * entries into ships, single stat records, and batched stat updates. It registers itself on the
 * bus when constructed, so it receives events from then on, and dispose must be called to
 * unregister it.
 */
package com.daltevex.frutiverse.server.net.listener;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.net.protocol.fruit.FruitEnteredShip;
import com.daltevex.frutiverse.net.protocol.fruit.FruitExitedShip;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitStats;
import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.server.Sender;
import com.daltevex.gamecore.service.EventBusService;

import org.greenrobot.eventbus.Subscribe;

public class FruitListener implements Disposable {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final ControllerService controllerService = ContextManager.getService(ControllerService.class);

    private final Sender sender;

    public FruitListener(Sender sender) {
        this.sender = sender;
        eventBusService.register(this);
    }

    @Subscribe
    public void onFruitExitedShip(FruitExitedShip exit) {
        sender.sendToAllTCP(exit);
    }

    @Subscribe
    public void onFruitEnteredShip(FruitEnteredShip enter) {
        sender.sendToAllTCP(enter);
    }

    @Subscribe
    public void onFruitStatsUpdateEvent(FruitStatsUpdateEvent event) {
        // A batched event is unpacked here, so clients receive one FruitStats message per fruit,
        // in the order the fruits were added, rather than one combined message.
        event.forEach(sender::sendToAllTCP);
    }

    @Subscribe
    public void onFruitStats(FruitStats stats) {
        sender.sendToAllTCP(stats);
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
