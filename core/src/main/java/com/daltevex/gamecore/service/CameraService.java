/*
 * Contract for one shared camera. It holds a position, a zoom kept between min and max bounds and
 * an optional rotation, applies them in updateCamera, converts screen points to world positions,
 * and keeps registered batches' projection matrices in step.
 */
package com.daltevex.gamecore.service;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public interface CameraService {

    void updateCamera();

    Matrix4 getProjectionMatrix();

    void zoom(float value);

    void setZoom(float value);

    float getZoom();

    void setMinZoom(float zoom);

    float getMinZoom();

    void setMaxZoom(float zoom);

    float getMaxZoom();

    Vector2 getPosition();

    void setPosition(Vector2 pos);

    Float getRotationRad();

    void setRotationRad(Float rotation);

    OrthographicCamera getCamera();

    void setCamera(OrthographicCamera cam);

    Vector2 getWorldPosition(float screexX, float screenY);

    Vector2 getCursorPosition();

    void register(Batch batch);

    void unregister(Batch batch);

}
