/*
 * Turns the keyboard and mouse state of the current frame into a FruitControllerUpdate for the
 * player's fruit. getUpdate first rebuilds the shared move vector and stores the cursor's world
 * position on the fruit as its target. It then reads that target back while building the update,
 * so the two calculate calls must stay ahead of the builder. Mouse buttons are ignored while
 * FruitGui reports GUI focus, but keys are not. Space asks for the id of a pilotless ship the
 * fruit owns, found by scanning what the fruit can grab.
 */
package com.daltevex.frutiverse.client.controller.fruit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.ui.gui.game.FruitGui;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.net.protocol.fruit.FruitControllerUpdate;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.CameraService;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.function.Consumer;

public class FruitKeyboardController extends PlayerFruitController {

    private final CameraService camService;

    private Vector2 move = new Vector2();

    public FruitKeyboardController( ClientFruit fruit ) {
        super(fruit);

        camService = ContextManager.getCameraService();
    }

    @Override
    protected FruitControllerUpdate getUpdate( float timeStep ) {
        calculateMove();
        // Must run before the builder reads fruit.getTarget(), otherwise the update carries last
        // frame's cursor target.
        calculateTarget();

        return FruitControllerUpdate.builder()
                .move(move)
                .rotation(camService.getRotationRad())
                .rotate(getRotation())
                .target(fruit.getTarget())
                .fire(isButtonPressed(Buttons.LEFT))
                .fireHook(isKeyJustPressed(Keys.F))
                .releaseHook(isButtonJustPressed(Buttons.RIGHT))
                .enterShip(getEnterShip())
                .build();
    }

    private void calculateMove() {
        // The vector is reused every frame, so it is cleared first and a released key leaves its
        // axis at zero; later checks win, so W and S held together give y = -1.
        move.setZero();

        if (isKeyPressed(Keys.W)) { move.y = 1; }
        if (isKeyPressed(Keys.S)) { move.y = -1; }
        if (isKeyPressed(Keys.A)) { move.x = -1; }
        if (isKeyPressed(Keys.D)) { move.x = 1; }

        // Keeps diagonals from being faster: W plus D gives (1, 1), length about 1.414, which is
        // scaled to about (0.707, 0.707).
        move.limit(1);
    }

    private float getRotation() {
        if (isKeyPressed(Keys.Q)) { return 1; }
        if (isKeyPressed(Keys.E)) { return - 1; }
        return 0;
    }

    private Long getEnterShip() {
        if (!isKeyJustPressed(Keys.SPACE)) {
            return null;
        }

        // When several ships match, the last one visited wins; with no match the result is null
        // and the update asks to enter no ship.
        ShipEnterPicker picker = new ShipEnterPicker();
        fruit.forEachGrabbable(picker);
        return picker.ship != null ? picker.ship.getId() : null;
    }

    private void calculateTarget() {
        fruit.setTarget(getCursorPosition());
    }

    private Vector2 getCursorPosition() {
        return camService.getWorldPosition(Gdx.input.getX(), Gdx.input.getY());
    }

    private boolean isKeyPressed(int key) {
        return Gdx.input.isKeyPressed(key);
    }

    private boolean isKeyJustPressed(int key) {
        return Gdx.input.isKeyJustPressed(key);
    }

    private boolean isButtonPressed(int btn) {
        return !FruitGui.focusOnGui && Gdx.input.isButtonPressed(btn);
    }

    private boolean isButtonJustPressed(int btn) {
        return !FruitGui.focusOnGui && Gdx.input.isButtonJustPressed(btn);
    }

    private class ShipEnterPicker implements Consumer<GameObject> {

        private Ship ship;

        @Override
        public void accept(GameObject go) {
            if (go instanceof Ship) {
                Ship ship = (Ship) go;

                if (!ship.hasPilot() && ship.hasOwner(fruit)) {
                    this.ship = ship;
                }
            }
        }
    }
}
