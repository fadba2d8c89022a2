/*
 * Eases any game object that carries a snapshot location toward it on each call. Angle and
 * position move by bounded steps, velocities are copied from the snapshot, and large errors are
 * snapped away at once. The two scratch vectors are overwritten on every call.
 */
package com.daltevex.frutiverse.client.space.processor;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.space.object.SnapshotLocationProvider;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class PositionInterpolationProcessor  {
    private Vector2 snapPos = new Vector2();
    private Vector2 pos = new Vector2();

    public <T extends GameObject & SnapshotLocationProvider> void execute(T go, float timeStep) {

        ObjectLocation snapLoc = go.getSnapshotLocation();
        if (snapLoc == null) {
            return;
        }
        //correct angle
        float angDel = ArithmeticUtils.wrapAngleAroundZero(snapLoc.getAngleRad() - go.getAngleRad());
        // Errors beyond 0.6 rad snap; smaller ones turn at most 0.02 rad per call, so an error of
        // 0.3 closes over fifteen calls.
        if (Math.abs(angDel) > 0.6f) {
            go.setAngleRad(snapLoc.getAngleRad());
        }
        else {
            angDel = MathUtils.clamp(angDel, -0.02f, 0.02f);
            go.setAngleRad(go.getAngleRad() + angDel);
        }
        go.setAngularVelocity(snapLoc.getAngularVel());
        go.setLinearVelocity(snapLoc.getVelocity());

        snapPos.set(snapLoc.getPosition());
        pos.set(go.getPosition());

        Vector2 delta = snapPos.sub(pos);

        if (delta.len2() > 2) {
            go.setPosition(snapLoc.getPosition());
            go.setLinearVelocity(snapLoc.getVelocity());
            go.setAngleRad(snapLoc.getAngleRad());
            go.setAngularVelocity(snapLoc.getAngularVel());
            return;
        }

        // Unlike the angle step, the position step scales with timeStep: at 0.016 s the object
        // moves at most 0.0016 units toward the snapshot.
        delta.limit(timeStep * 0.1f);
        pos.add(delta);
        go.setPosition(pos);
    }
}
