/*
 * Limits the distance between two hooks with a Box2D rope joint whose maximum length can be reeled
 * in or out while the rope is connected. connected sets the limit to 10% over the owner's distance
 * to the main hook. changeLenght then moves it by speed × timeStep, within minRange and maxRange.
 * disconnected restores maxRange.
 */
package com.daltevex.frutiverse.core.space.object.hook;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.gamecore.world.object.JointObject;

public class HookRope extends JointObject<RopeJointDef> {

    private final Fruit owner;
    private final Hook main;
    private final Hook second;

    private final float speed = 5f;
    private final float force = 3f;
    private final float maxRange;
    private final float minRange;

    private float range;
    private boolean connected = false;

    public HookRope(Fruit owner, Hook main, Hook second, float range) {
        this(null, owner, main, second, range);
    }

    public HookRope(Long id, Fruit owner, Hook main, Hook second, float range) {
        super(id);
        this.owner = owner;
        this.main = main;
        this.second = second;
        maxRange = range;
        // The minimum is 10% over the owner's size; for example, size 1 gives 1.1.
        minRange = owner.getSize() * 1.1f;

        initJointDef();
    }

    @Override
    protected void initJointDef() {
        def = new RopeJointDef();
        def.bodyA = main.getBody();
        def.bodyB = second.getBody();
        def.localAnchorA.setZero();
        def.localAnchorB.setZero();
        def.maxLength = maxRange;
    }

    public void changeLenght(float dir, float timeStep) {
        if (!connected) {
            return;
        }
        RopeJoint joint = (RopeJoint) this.joint;

        // range keeps its last value when dir is 0. Example at timeStep 1/60: delta ≈ 0.083. With
        // max length 4 and distance 3.95, shortening gives 3.917, which is raised back to 3.95.
        if (dir != 0) {
            float distance = owner.getDistance(main);
            float delta = speed * timeStep;
            range = joint.getMaxLength();

            // positive direction shortens the rope, but never below the current distance
            if (dir > 0) {
                range -= delta;
                range = Math.max(range, distance);
            } else {
                range += delta;
            }
            range = MathUtils.clamp(range, minRange, maxRange);

            joint.setMaxLength(range);
        }
    }

    public void connected() {
        connected = true;

        RopeJoint joint = (RopeJoint) this.joint;

        if (joint != null) {
            float distance = owner.getDistance(main);
            // Distance 5 with maxRange 10 gives a limit of 5.5; distance 12 gives 10.
            joint.setMaxLength(Math.min(distance * 1.1f, maxRange));
        }
    }

    public void disconnected() {
        connected = false;
        RopeJoint joint = (RopeJoint) this.joint;
        if (joint != null) {
            joint.setMaxLength(maxRange);
        }
    }

    public Fruit getOwner() {
        return owner;
    }

    public Hook getMain() {
        return main;
    }

    public Hook getSecond() {
        return second;
    }

    public float getForce() {
        return force;
    }

    public float getMaxRange() {
        return maxRange;
    }

    public float getMinRange() {
        return minRange;
    }

    public float getRange() {
        return range;
    }
}
