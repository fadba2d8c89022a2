/*
 * Forwards lobby actions to the server over TCP. The constructor registers the instance on the
 * shared event bus. Each subscribed handler then sends either the payload carried by a UI event or
 * the posted request object itself through the given Sender. Until dispose unregisters it, the bus
 * keeps delivering lobby events here.
 */
package com.daltevex.frutiverse.client.net.listener;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.ui.event.lobby.PlayerFractionChangeEvent;
import com.daltevex.frutiverse.client.ui.event.lobby.PlayerReadyEvent;
import com.daltevex.frutiverse.net.protocol.lobby.AddBotRequest;
import com.daltevex.frutiverse.net.protocol.lobby.RemoveBotRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.client.Sender;
import com.daltevex.gamecore.service.EventBusService;

import org.greenrobot.eventbus.Subscribe;

public class LobbyListener implements Disposable {

    /**
     * Resolved from ContextManager when the listener is created, so the EventBusService must be
     * available there before construction.
     */
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final Sender sender;

    public LobbyListener(Sender sender) {
        this.sender = sender;
        eventBusService.register(this);
    }

    @Subscribe
    public void onPlayerFractionChangeEvent(PlayerFractionChangeEvent event) {
        sender.sendTCP(event.getChange());
    }

    @Subscribe
    public void onPlayerReadyEvent(PlayerReadyEvent ready) {
        sender.sendTCP(ready.getPlayerReady());
    }

    @Subscribe
    public void onAddBotRequest(AddBotRequest req) {
        sender.sendTCP(req);
    }

    @Subscribe
    public void onRemoveBotRequest(RemoveBotRequest req) {
        sender.sendTCP(req);
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
