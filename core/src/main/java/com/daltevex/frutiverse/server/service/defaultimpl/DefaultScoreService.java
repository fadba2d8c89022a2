/*
 * Implements the scoring interface by taking the event bus service at construction and keeping it
 * in a final field. init, addFruit and addKill have empty bodies, so calls to them in any order
 * change no state.
 */
package com.daltevex.frutiverse.server.service.defaultimpl;

import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.server.service.ScoreService;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.GameObject;

public class DefaultScoreService implements ScoreService {
    private final EventBusService eventBusService;

    public DefaultScoreService(EventBusService eventBusService) {
        this.eventBusService = eventBusService;
    }

    @Override
    public void init() {
    }

    @Override
    public void addFruit(Fruit fruit) {
    }

    @Override
    public void addKill(Fruit killer, GameObject object) {
    }

}
