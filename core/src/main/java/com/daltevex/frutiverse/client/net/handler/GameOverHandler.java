/*
 * Forwards the game-over message to event-bus subscribers on the libGDX application thread.
 */
package com.daltevex.frutiverse.client.net.handler;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.daltevex.frutiverse.net.protocol.core.GameOver;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.Handler;
import com.daltevex.gamecore.service.EventBusService;

/**
 * Handler that just posts game over result to event bus.
 */
public class GameOverHandler implements Handler<GameOver> {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    @Override
    public void handle(Connection connection, GameOver gameOver) {
        // Unlike FruitStatsHandler, the post waits until the application thread runs its queued
        // runnables.
        Gdx.app.postRunnable(() -> eventBusService.post(gameOver));
    }
}
