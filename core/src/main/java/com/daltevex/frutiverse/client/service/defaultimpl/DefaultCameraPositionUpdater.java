/*
 * Eases the camera each frame toward the local player's ship or fruit, whichever is focused.
 * focusShip and focusFruit switch the mode, zoom and GUI, and resetPosition snaps the smoothed
 * state onto the target. update then moves that state a fraction of the way toward the target per
 * call. oldPos and oldAngleRad hold the camera's pixel position and rotation between calls.
 */
package com.daltevex.frutiverse.client.service.defaultimpl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.service.CameraPositionUpdater;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.ui.gui.game.FruitGui;
import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.service.CameraService;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.utils.VectorUtil;
import com.daltevex.gamecore.world.object.GameObject;

public class DefaultCameraPositionUpdater implements CameraPositionUpdater {

    private final CameraService camService;
    private final SpaceService spaceService;
    private final GameConstantsService constantsService;
    private final RenderService renderService;

    private boolean focusShip = true;

    private Vector2 pos = new Vector2();
    private Vector2 vel = new Vector2();

    private Vector2 oldPos = new Vector2();
    private float oldAngleRad = 0f;

    public DefaultCameraPositionUpdater(CameraService camService,
                                       SpaceService spaceService,
                                       GameConstantsService constantsService,
                                       RenderService renderService) {
        this.camService = camService;
        this.spaceService = spaceService;
        this.constantsService = constantsService;
        this.renderService = renderService;
    }

    @Override
    public void update(float timeStep) {
        if (focusShip) {
            shipUpdate();
        } else {
            fruitUpdate();
        }
    }

    @Override
    public void resetPosition() {
        Float angleRad;
        if (focusShip) {
            pos.set(spaceService.getPlayerShip().getPosition());
            angleRad = 0f;
        } else {
            pos.set(spaceService.getPlayer().getPosition());
            angleRad = spaceService.getPlayer().getAngleRad() - MathUtils.PI /2f;
        }
        // scl changes pos in place, so oldPos gets the target in pixels and the camera starts
        // right on it.
        oldPos.set(pos.scl(constantsService.getMToPx()));
        oldAngleRad = angleRad;
    }

    @Override
    public void focusShip() {
        focusShip = true;
        camService.setMinZoom(1);
        camService.setZoom(1);
        renderService.setGui(ShipGui.class);
    }

    @Override
    public void focusFruit() {
        focusShip = false;
        camService.setMinZoom(0.5f);
        camService.setZoom(0.5f);
        renderService.setGui(FruitGui.class);
    }

    private void shipUpdate() {
        GameObject player = spaceService.getPlayerShip();

        final float offScale = 0.7f * constantsService.getMToPx();

        pos.set(player.getPosition()).scl(constantsService.getMToPx());

        vel.set(player.getLinearVelocity());

        // scl falls from 1 when travel direction and heading agree (0 rad) to about 0.001 when
        // they are opposite (3.1416 rad).
        float angDel = ArithmeticUtils.wrapAngleAroundZero(vel.angleRad() - player.getAngleRad());
        angDel = Math.abs(angDel);
        float scl = -0.318f * angDel + 1;

        // The look-ahead is the velocity plus a copy of it turned to the heading and scaled by
        // scl, all multiplied by 0.7 times the metres-to-pixels factor.
        Vector2 offset = vel.cpy().add(vel.cpy().setAngleRad(player.getAngleRad()).scl(scl)).scl(offScale);
        Vector2 desired = pos.add(offset);

        Vector2 delta = desired.cpy().sub(oldPos);

        // Covers 2% of the remaining gap per call, e.g. a 100 px gap gives a 2 px step; the rate
        // is per call.
        delta.scl(0.02f / 1);

        oldPos = oldPos.add(delta);

        camService.setPosition(oldPos);

        float angleDelta = ArithmeticUtils.wrapAngleAroundZero(0f - oldAngleRad);
        // Rotation returns toward 0 by at most 0.05 rad per call, so starting from 1 rad it takes
        // 20 calls.
        angleDelta = MathUtils.clamp(angleDelta, -0.05f, 0.05f);
        oldAngleRad += angleDelta;

        camService.setRotationRad(oldAngleRad);
    }

    private void fruitUpdate() {
        ClientFruit player = spaceService.getPlayer();

        pos.set(player.getPosition()).scl(constantsService.getMToPx());
        // The velocity is capped at a third of the screen height in pixels, e.g. 360 px on a 1080
        // px screen.
        vel.set(player.getLinearVelocity()).scl(constantsService.getMToPx()).limit(Gdx.graphics.getHeight() / 3);

        Vector2 desired = pos.add(vel);
        // desired is the same vector as pos, so sub overwrites pos; pos is set afresh on the next
        // call.
        Vector2 delta = desired.sub(oldPos);
        delta.scl(0.02f);
        oldPos = oldPos.add(delta);

        camService.setPosition(oldPos);

        float desiredAngle;

        // Beyond a distance of 2 from its gravity source, the view turns toward the source. Closer
        // than that, it follows the fruit's own angle, and with no source it aims for 0.
        if (player.getGravitySource() != null) {
            float dst = player.getDistance(player.getGravitySource());
            if (dst > 2f) {
                desiredAngle = VectorUtil.angleToTarget(player.getGravitySource().getPosition(),
                    player.getPosition()) - MathUtils.PI / 2;
            } else {
                desiredAngle = player.getAngleRad() - MathUtils.PI / 2;
            }
        } else {
            desiredAngle = 0;
        }

        float angleDelta = ArithmeticUtils.wrapAngleAroundZero(desiredAngle - oldAngleRad);
        // Eases by 2% of the wrapped difference per call, e.g. 0.02 rad for a 1 rad gap.
        angleDelta *= 0.02f;
        oldAngleRad += angleDelta;

        camService.setRotationRad(oldAngleRad);
    }
}
