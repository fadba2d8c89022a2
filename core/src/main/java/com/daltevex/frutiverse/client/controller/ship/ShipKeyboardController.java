/*
 * Builds the ship update each frame from keyboard and mouse. A and D rotate, W and S change a
 * thrust level kept on the ship, mouse buttons fire and turn toward the cursor, and Shift boosts.
 * C toggles the engine, Space leaves the ship, 1 to 4 pick a weapon, and the scroll wheel steps
 * through weapons. The controller registers itself on the event bus to receive MouseScroll events,
 * and dispose unregisters it. Q and E zoom the camera as a side effect of getUpdate.
 */
package com.daltevex.frutiverse.client.controller.ship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.ui.event.MouseScroll;
import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.CameraService;
import com.daltevex.gamecore.service.EventBusService;

import org.greenrobot.eventbus.Subscribe;

public class ShipKeyboardController extends PlayerShipController {

    private final EventBusService eventBusService;
    private final CameraService camService;

    private MouseScroll scroll = new MouseScroll();


    private boolean reverse = false;

    public ShipKeyboardController( ClientShip ship, ClientFruit fruit ) {
        super(ship, fruit);

        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.camService = ContextManager.getCameraService();


        eventBusService.register(this);
    }

    @Override
    protected ControllerUpdate getUpdate( float timeStep ) {
        // Sets the ship's target before target and rotationTarget read it below.
        calculateTarget();

        ControllerUpdate update = ControllerUpdate.builder()
                .rotateLeft(isKeyPressed(Keys.A))
                .rotateRight(isKeyPressed(Keys.D))
                .thrust(calculateThrust(timeStep))
                .target(ship.getTarget())
                .rotationTarget(ship.getTarget())
                .rotateToTarget(isButtonPressed(Buttons.RIGHT))
                .fire(isButtonPressed(Buttons.LEFT))
                .toggleWeapon(getToggleWeapon())
                .weapon(getWeapon())
                .boost(isKeyPressed(Keys.SHIFT_LEFT))
                .toggleEngine(getToggleEngine())
                .exitShip(isKeyJustPressed(Keys.SPACE))
                .build();

        zoom(timeStep);

        return update;
    }

    /**
     * Thrust is a level kept on the ship and changed at 1.2 per second, so at 60 fps W adds about
     * 0.02 per frame. Tapping S at zero thrust arms reverse, which lets held S push thrust below
     * zero; tapping S otherwise disarms it, and without reverse held S stops at 0. A stopped
     * engine forces 0, and the result is stored on the ship so the next frame starts from it.
     */
    private float calculateThrust( float timeStep ) {
        float delta = 1.2f;
        float thrust = ship.getThrust();
        if (isKeyPressed(Keys.W)) {
            thrust += delta * timeStep;
        }
        if (isKeyJustPressed(Keys.S)) {
            if (reverse || ship.getThrust() != 0) {
                reverse = false;
            } else {
                reverse = true;
            }
        }
        if (isKeyPressed(Keys.S)) {
            float next = thrust - delta * timeStep;
            if (next < 0 && !reverse) {
                next = 0;
            }
            thrust = next;
        }
        if (!ship.isEngine()) {
            thrust = 0;
        }

        ship.setThrust(thrust);
        return thrust;
    }

    private void calculateTarget() {
        ship.setTarget(getCursorPosition());
    }

    /**
     * W just pressed with the engine off also asks for a toggle, so pressing W starts the engine;
     * thrust for that frame is still 0 because the engine is still off.
     */
    private boolean getToggleEngine() {
        if (isKeyJustPressed(Keys.C)) {
            return true;
        }

        if (!ship.isEngine() && isKeyJustPressed(Keys.W)) {
            return true;
        }

        return false;
    }

    private Vector2 getCursorPosition() {
        return camService.getWorldPosition(Gdx.input.getX(), Gdx.input.getY());
    }

    private void zoom( float timeStep ) {
        if (isKeyPressed(Keys.Q)) {
            // Fixed zoom steps every frame, not scaled by timeStep.
            camService.zoom(0.1f);
        }
        if (isKeyPressed(Keys.E)) {
            camService.zoom(-0.1f);
        }
    }

    /**
     * Each scroll event is used once: its amount is clamped to a single step from -1 to 1, and the
     * field is cleared so later frames send 0 until another event arrives.
     */
    private int getToggleWeapon() {
        if (scroll == null) {
            return 0;
        }

        int dir = MathUtils.clamp(scroll.getAmount(), -1, 1);
        scroll = null;
        return dir;
    }

    /**
     * The lowest held number key wins; -1 means no choice, the value PlayerShipController treats
     * as no weapon action.
     */
    private int getWeapon() {
        if (isKeyPressed(Keys.NUM_1)) {
            return 0;
        }
        if (isKeyPressed(Keys.NUM_2)) {
            return 1;
        }
        if (isKeyPressed(Keys.NUM_3)) {
            return 2;
        }
        if (isKeyPressed(Keys.NUM_4)) {
            return 3;
        }

        return -1;
    }

    private boolean isKeyPressed(int key) {
        return Gdx.input.isKeyPressed(key);
    }

    private boolean isKeyJustPressed(int key) {
        return Gdx.input.isKeyJustPressed(key);
    }

    /**
     * Mouse buttons are ignored while ShipGui holds GUI focus; keyboard keys are not filtered.
     */
    private boolean isButtonPressed(int btn) {
        return !ShipGui.focusOnGui && Gdx.input.isButtonPressed(btn);
    }

    @Subscribe
    public void onMouseScroll( MouseScroll scroll ) {
        this.scroll = scroll;
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
