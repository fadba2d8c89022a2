/*
 * Forwards a MaximumLobbyTime message to the event bus, posting it from libGDX's render thread
 * instead of the thread that called handle, so subscribers receive it there.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.core.MaximumLobbyTime;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

public class MaximumLobbyTimeHandler implements Handler<MaximumLobbyTime> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, MaximumLobbyTime message) {
        Gdx.app.postRunnable(() -> eventBusService.post(message));
    }

}
