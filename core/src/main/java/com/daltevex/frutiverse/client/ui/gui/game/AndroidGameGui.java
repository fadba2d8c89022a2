/*
 * Provides on-screen touch controls that turn input into events on the EventBusService instead of
 * acting on the game directly. A touchpad in the bottom-left corner posts a MoveVector on every
 * knob change. A button labelled "F" in the bottom-right corner posts StartFire when touched down
 * and StopFire when the pointer leaves it.
 */
package com.daltevex.frutiverse.client.ui.gui.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.daltevex.frutiverse.client.ui.component.MoveTouchpadStyle;
import com.daltevex.frutiverse.client.ui.event.MoveVector;
import com.daltevex.frutiverse.client.ui.event.StartFire;
import com.daltevex.frutiverse.client.ui.event.StopFire;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.service.EventBusService;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.List;

public class AndroidGameGui extends AbstractGui {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    public AndroidGameGui() {
        // The first argument is the touchpad dead-zone radius of 10 pixels.
        final Touchpad move = new Touchpad(10f, new MoveTouchpadStyle());
        move.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Knob percentages run from -1 to 1 on each axis, e.g. the knob pushed fully right
                // gives (1, 0).
                MoveVector vec = new MoveVector(move.getKnobPercentX(), move.getKnobPercentY());
                eventBusService.post(vec);
            }
        });
        move.setPosition(20f, 20f);
        add(move);
        VisTextButton fire = new VisTextButton("F");
        fire.setSize(100, 100);
        // The 100-pixel button is placed 20 pixels from the right and bottom edges; a
        // 1080-pixel-wide screen puts it at x = 960.
        fire.setPosition(Gdx.graphics.getWidth() - 20 - fire.getWidth(), 20);
        fire.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Non-input events return false and go on to other listeners; every InputEvent is
                // consumed, even types that post nothing.
                if (event instanceof InputEvent) {
                    InputEvent in = (InputEvent) event;
                    // Only touchDown and exit post events; every other input type is swallowed
                    // without effect.
                    if (in.getType() == InputEvent.Type.touchDown) {
                        eventBusService.post(new StartFire());
                    } else if (in.getType() == InputEvent.Type.exit) {
                        eventBusService.post(new StopFire());
                    }
                    return true;
                }
                return false;
            }
        });
        add(fire);
    }

    @Override
    protected List<String> getDebugMessages() {
        return super.getDebugMessages();
    }
}
