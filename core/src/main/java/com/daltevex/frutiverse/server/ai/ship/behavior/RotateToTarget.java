/*
 * Turns a steerable to face a position provider with ReachOrientation. Each steering call writes
 * into the internal Location the angle that VectorUtil.angleToTarget gives from owner to target
 * position. The default provider returns a new zero vector, so the origin is faced until setTarget
 * is called.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.ReachOrientation;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.ai.Location;
import com.daltevex.gamecore.utils.VectorUtil;
import com.daltevex.gamecore.world.object.PositionProvider;

public class RotateToTarget extends ReachOrientation<Vector2> {
    private PositionProvider target = Vector2::new;

    public RotateToTarget(Steerable<Vector2> owner) {
        super(owner, new Location());
    }

    @Override
    protected SteeringAcceleration<Vector2> calculateRealSteering(SteeringAcceleration<Vector2> steering) {
        float desiredAng = VectorUtil.angleToTarget(owner.getPosition(), target.getPosition());
        getTarget().setOrientation(desiredAng);

        return super.calculateRealSteering(steering);
    }

    public void setTarget(PositionProvider target) {
        this.target = target;
    }
}
