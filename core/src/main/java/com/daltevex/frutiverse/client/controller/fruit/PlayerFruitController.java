/*
 * Base for controllers that drive a fruit: handle asks the subclass for this frame's update and
 * posts it on the event bus, but does nothing while the fruit is on board a ship, so no fruit
 * updates are sent then.
 */
package com.daltevex.frutiverse.client.controller.fruit;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.net.protocol.fruit.FruitControllerUpdate;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;

public abstract class PlayerFruitController implements Disposable {

    private final EventBusService eventBusService;

    protected final ClientFruit fruit;

    public PlayerFruitController( ClientFruit fruit ) {
        this.eventBusService = ContextManager.getService(EventBusService.class);

        this.fruit = fruit;
    }

    public void handle( float timeStep ) {
        if (fruit.isOnBoard()) {
            return;
        }

        FruitControllerUpdate update = getUpdate(timeStep);
        eventBusService.post(update);
    }

    @Override
    public void dispose() {
    }

    protected abstract FruitControllerUpdate getUpdate( float timeStep );
}
