/*
 * Input listener that turns mouse-wheel scrolling into camera zoom. Each scroll adds zoomDelta
 * times amountY, for example 0.1 × 2 = +0.2, and the camera service clamps the result; returning
 * true marks the event handled.
 */
package com.daltevex.gamecore.screen;

import com.badlogic.gdx.InputAdapter;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.CameraService;

public class MouseCameraZoom extends InputAdapter {

    private final CameraService camService;

    private final float zoomDelta;

    public MouseCameraZoom(float zoomDelta) {
        this.camService = ContextManager.getCameraService();
        this.zoomDelta = zoomDelta;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        camService.zoom(zoomDelta * amountY);
        return true;
    }
}
