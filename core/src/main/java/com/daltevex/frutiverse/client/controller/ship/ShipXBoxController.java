/*
 * Builds the ship update from a gamepad. The ControllerListener callbacks only store stick,
 * trigger and button state in fields. getUpdate, called each frame from
 * PlayerShipController.handle, turns that state into an update and then clears the one-shot weapon
 * and engine toggles. The right stick steers the system mouse cursor, whose world position becomes
 * the ship's target as in the keyboard controller. The left stick gives both thrust and the
 * heading to turn toward.
 */
package com.daltevex.frutiverse.client.controller.ship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Xbox;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.CameraService;

public class ShipXBoxController extends PlayerShipController implements ControllerListener {

    private final CameraService camService;

    private Vector2 movePad = new Vector2();
    private Vector2 cursorPad = new Vector2();
    private int toggleWeapon;
    private boolean fire;
    private boolean boost;
    private boolean toggleEngine;

    public ShipXBoxController( ClientShip ship, ClientFruit fruit ) {
        super(ship, fruit);

        this.camService = ContextManager.getCameraService();
    }

    @Override
    protected ControllerUpdate getUpdate( float timeStep ) {
        Vector2 cursor = new Vector2(Gdx.input.getX(), Gdx.input.getY());

        // Full deflection moves the cursor 7 pixels per frame on each axis.
        cursor.add(cursorPad.x * 7, cursorPad.y * 7);

        // Up to 0.3 the right stick is treated as resting and the cursor is left alone; otherwise
        // the cursor is kept 5 pixels inside the window.
        if (cursorPad.len() > 0.3f) {
            Gdx.app.getInput().setCursorPosition(
                    MathUtils.clamp((int) cursor.x, 5, Gdx.graphics.getWidth() - 5),
                    MathUtils.clamp((int) cursor.y, 5, Gdx.graphics.getHeight() - 5));
        }

        calculateTarget();

        ControllerUpdate update = ControllerUpdate.builder()
                .thrust(updateThrust())
                .rotateToTarget(movePad.len() > 0.1f)
                .rotationTarget(getRotationTarget())
                .toggleEngine(toggleEngine)
                .target(ship.getTarget())
                .toggleWeapon(toggleWeapon)
                .fire(fire)
                .boost(boost)
                .build();

        // Reset after use so each button release yields exactly one toggle in one update.
        this.toggleWeapon = 0;
        this.toggleEngine = false;

        return update;
    }

    /**
     * Stick magnitude becomes thrust, with values up to 0.1 treated as zero: 0.05 gives 0 and 0.6
     * gives 0.6. A stopped engine forces 0, and the value is stored on the ship like the
     * keyboard's level.
     */
    private float updateThrust() {
        float thrust;
        if (!ship.isEngine()) {
            thrust = 0;
        } else {
            thrust = movePad.len();
            thrust = (thrust > 0.1f) ? thrust : 0;
        }
        ship.setThrust(thrust);
        return thrust;
    }

    /**
     * A point 10 units from the ship in the left stick's direction; it matters only when
     * rotateToTarget is set, which means the stick is past 0.1.
     */
    private Vector2 getRotationTarget() {
        Vector2 target = movePad.cpy().setLength(10.f);
        target.add(ship.getPosition());
        return target;
    }

    private void calculateTarget() {
        ship.setTarget(getCursorPosition());
    }

    private Vector2 getCursorPosition() {
        return camService.getWorldPosition(Gdx.input.getX(), Gdx.input.getY());
    }


    @Override
    public void dispose() {

    }

    @Override
    public void connected( Controller controller ) {

    }

    @Override
    public void disconnected( Controller controller ) {

    }

    @Override
    public boolean buttonDown( Controller controller, int buttonCode ) {
        if (buttonCode == Xbox.A) {
            // Boost stays on from A's press until its release is seen in buttonUp.
            this.boost = true;
        }
        return false;
    }

    @Override
    public boolean buttonUp( Controller controller, int buttonCode ) {
        // Weapon and engine toggles fire on release and wait in fields until getUpdate reads and
        // clears them.
        if (buttonCode == Xbox.L_TRIGGER) {
            this.toggleWeapon = -1;
        } else if (buttonCode == 5) {
            this.toggleWeapon = 1;
        } else if (buttonCode == Xbox.A) {
            this.boost = false;
        } else if (buttonCode == Xbox.B) {
            this.toggleEngine = true;
        }
        return false;
    }

    @Override
    public boolean axisMoved( Controller controller, int axisCode, float value ) {
        if (axisCode == Xbox.L_STICK_HORIZONTAL_AXIS) {
            this.movePad.x = value;
        } else if (axisCode == Xbox.L_STICK_VERTICAL_AXIS) {
            // Negated because it feeds a world-space move direction; the right stick's vertical
            // value below is used unchanged because it is added to screen coordinates, where y
            // grows downward.
            this.movePad.y = -value;
        } else if (axisCode == Xbox.R_STICK_HORIZONTAL_AXIS) {
            this.cursorPad.x = value;
        } else if (axisCode == Xbox.R_STICK_VERTICAL_AXIS) {
            this.cursorPad.y = value;
        } else if (axisCode == 5) {
            this.fire = value > 0;
        }

        // Returning true marks axis events as handled, so listeners after this one do not receive
        // them; button events return false and are passed on.
        return true;
    }

    @Override
    public boolean povMoved( Controller controller, int povCode, PovDirection value ) {
        return false;
    }

    @Override
    public boolean xSliderMoved( Controller controller, int sliderCode, boolean value ) {
        return false;
    }

    @Override
    public boolean ySliderMoved( Controller controller, int sliderCode, boolean value ) {
        return false;
    }

    @Override
    public boolean accelerometerMoved( Controller controller, int accelerometerCode, Vector3 value ) {
        return false;
    }
}
