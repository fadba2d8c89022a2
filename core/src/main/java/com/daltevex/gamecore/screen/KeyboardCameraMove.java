/*
 * Polls key state and turns it into camera motion. handle() builds one displacement from the held
 * keys, adds it to the camera service's position vector in place, then applies the zoom. The
 * camera service is looked up once in the constructor, so the object must be built on a thread
 * whose context holds it.
 */
package com.daltevex.gamecore.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.CameraService;

/**
 * Moves the camera with the arrow keys or WASD and zooms it with Q (out) and E (in). Call
 * handle() once per frame.
 */
public class KeyboardCameraMove {

    private final CameraService camService;

    private final float speed;

    private final float zoomDelta;

    /**
     * @param speed     camera units moved per frame at zoom 1; scaled by the zoom, so the view
     *                  moves at the same on-screen speed at any zoom.
     * @param zoomDelta zoom change per frame while a zoom key is held.
     */
    public KeyboardCameraMove(float speed, float zoomDelta) {
        this.camService = ContextManager.getCameraService();
        this.speed = speed;
        this.zoomDelta = zoomDelta;
    }

    public void handle() {
        // Opposite keys cancel: LEFT and RIGHT held together give dx = 0. With speed 5 at zoom 2,
        // holding UP and RIGHT moves (10, 10) per frame; diagonals are not normalised.
        float step = speed * camService.getZoom();
        float dx = 0;
        float dy = 0;
        if (isKeyPressed(Keys.LEFT) || isKeyPressed(Keys.A)) {
            dx -= step;
        }
        if (isKeyPressed(Keys.RIGHT) || isKeyPressed(Keys.D)) {
            dx += step;
        }
        if (isKeyPressed(Keys.UP) || isKeyPressed(Keys.W)) {
            dy += step;
        }
        if (isKeyPressed(Keys.DOWN) || isKeyPressed(Keys.S)) {
            dy -= step;
        }
        // getPosition returns the live vector, so the change shows on the next updateCamera.
        camService.getPosition().add(dx, dy);

        // Zoom is applied after the move, so this frame's step used the zoom from before the
        // change.
        if (isKeyPressed(Keys.Q)) {
            camService.zoom(zoomDelta);
        }
        if (isKeyPressed(Keys.E)) {
            camService.zoom(-zoomDelta);
        }
    }

    private boolean isKeyPressed(int key) {
        return Gdx.input.isKeyPressed(key);
    }
}
