/*
 * Gives steering a direction for any position. Every planet and sun pushes outward with a strength
 * that fades with distance, each push is turned towards a target, and a remaining pull points at
 * the target. The returned vector is one instance reused by every lookup, so a caller must copy it
 * before the next call. Without a target, the field steers towards the origin.
 */
package com.daltevex.frutiverse.server.ai;

import com.badlogic.gdx.ai.steer.behaviors.FollowFlowField;
import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.gamecore.world.object.PositionProvider;

public class GravityFlowField implements FollowFlowField.FlowField<Vector2> {
    private final SolarSystem system;

    private PositionProvider target;

    private Vector2 dir = new Vector2();

    public GravityFlowField(SolarSystem system) {
        this(system, () -> Vector2.Zero);
    }

    public GravityFlowField(SolarSystem system, PositionProvider target) {
        this.system = system;
        this.target = target;
    }

    // Pushes away from nearby planets and suns, bent towards the target, plus a pull to the target
    @Override
    public Vector2 lookup(Vector2 position) {
        dir.setZero();
        Vector2 targetDel = target.getPosition()
                .cpy()
                .sub(position);
        system.forEachPlanet(planet -> {
            Vector2 delta = position.cpy()
                    .sub(planet.getPosition());
            // Strength is 0.5*(tanh(x)+1), between 0 and 1. It is 0.5 where the distance equals
            // 0.9 times the gravity radius (9 for radius 10) and near 0 far away.
            float len = (float) (0.5 * (Math.tanh(-delta.len() / 5f + planet.getGravityRadius() * 0.18) + 1));
            float angDel = ArithmeticUtils.wrapAngleAroundZero(targetDel.angleRad() - delta.angleRad());
            // The turn scale grows as the target nears: about 0.05 far off, 0.55 at target
            // distance 10, and about 1.03 at the target.
            float rotScl = (float) (0.5 * (Math.tanh(-targetDel.len() / 5f + 2) + 1.1));
            delta.setLength(len);
            delta.rotateRad(angDel * rotScl);
            dir.add(delta);
        });
        system.forEach(Sun.class, sun -> {
            Vector2 delta = position.cpy()
                    .sub(sun.getPosition());
            float len = (float) (0.5 * (Math.tanh(-delta.len() / 5f + sun.getRadius() * 0.18) + 1));
            float angDel = ArithmeticUtils.wrapAngleAroundZero(targetDel.angleRad() - delta.angleRad());
            float rotScl = (float) (0.5 * (Math.tanh(-targetDel.len() / 5f + 2) + 1.1));
            delta.setLength(len);
            delta.rotateRad(angDel * rotScl);
            dir.add(delta);
        });
        // The target pull shrinks as the pushes grow: a summed length of 0.4 leaves a pull of 0.3.
        // limit then caps the result at length 1.
        dir.add(targetDel.setLength(0.5f * (1 - dir.len())));
        dir.limit(1);
        return dir;
    }

    public void setTarget(PositionProvider target) {
        this.target = target;
    }
}
