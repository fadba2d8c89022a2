/*
 * Camera service that keeps position, zoom and optional rotation in its own fields. It copies them
 * onto the supplied camera only in updateCamera, then pushes the camera's combined matrix to every
 * registered batch. setCamera must be called before updateCamera, getProjectionMatrix or any
 * world-position lookup.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.CameraService;

import java.util.HashSet;
import java.util.Set;

public class DefaultCameraService implements CameraService {

    private final GameConstantsService constantsService;

    private OrthographicCamera cam;
    /**
     * A set, so registering the same batch twice keeps a single entry.
     */
    private Set<Batch> batches = new HashSet<>();
    private float zoom = 1;
    private float minZoom = 0.02f;
    private float maxZoom = 50;

    /**
     * In radians; null leaves the camera's orientation as it is.
     */
    private Float rotation = null;

    private Vector2 position = new Vector2();

    public DefaultCameraService() {
        constantsService = ContextManager.getConstantsService();
    }

    @Override
    public void updateCamera() {
        Vector2 cameraPosition = getPosition();
        if (rotation != null) {
            // Up and direction are reset first, so the rotation is absolute rather than added to
            // the previous frame's; for example, π/2 rad turns the view by -90°.
            cam.up.set(0F, 1, 0);
            cam.direction.set(0F, 0, -1f);
            cam.rotate(-rotation * MathUtils.radiansToDegrees);
        }
        cam.position.x = cameraPosition.x;
        cam.position.y = cameraPosition.y;
        cam.zoom = getZoom();
        cam.update();
        batches.forEach(batch -> batch.setProjectionMatrix(getProjectionMatrix()));
    }

    @Override
    public Matrix4 getProjectionMatrix() {
        return cam.combined;
    }

    @Override
    public void zoom(float value) {
        // The sum is clamped; for example, zoom 1 plus -1.5 gives -0.5, stored as the min zoom
        // 0.02.
        zoom += value;
        setZoom(zoom);
    }

    @Override
    public void setZoom(float zoom) {
        this.zoom = MathUtils.clamp(zoom, minZoom, maxZoom);
    }

    @Override
    public float getZoom() {
        return zoom;
    }

    @Override
    public float getMinZoom() {
        return minZoom;
    }

    @Override
    public void setMinZoom(float minZoom) {
        // Does not re-clamp the current zoom; the new bound applies on the next zoom or setZoom
        // call.
        this.minZoom = minZoom;
    }

    @Override
    public float getMaxZoom() {
        return maxZoom;
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }


    @Override
    public Vector2 getPosition() {
        // Returns the live field, so changing this vector moves the camera at the next
        // updateCamera; setPosition copies instead.
        return position;
    }

    @Override
    public void setPosition(Vector2 pos) {
        position.set(pos);
    }


    @Override
    public Float getRotationRad() {
        return rotation;
    }

    @Override
    public void setRotationRad(Float rotation) {
        this.rotation = rotation;
    }


    @Override
    public OrthographicCamera getCamera() {
        return cam;
    }

    @Override
    public void setCamera(OrthographicCamera cam) {
        this.cam = cam;
    }


    @Override
    public Vector2 getWorldPosition(float screexX, float screenY) {
        // unproject expects screen coordinates with y pointing down, as input reports them, and
        // the result is scaled by getPxToM.
        Vector3 pos3 = cam.unproject(new Vector3(screexX, screenY, 0));
        Vector2 pos = new Vector2(pos3.x, pos3.y);
        return pos.scl(constantsService.getPxToM());
    }

    @Override
    public Vector2 getCursorPosition() {
        return getWorldPosition(Gdx.input.getX(), Gdx.input.getY());
    }

    @Override
    public void register(Batch batch) {
        batches.add(batch);
    }

    @Override
    public void unregister(Batch batch) {
        batches.remove(batch);
    }
}
