/*
 * Models a small grappling hook as a dynamic physics body that can weld to a target through a
 * HookJoint and is tied to another hook by a HookRope. The joint, rope and target are set from
 * outside. disconnect clears the joint and target and tells the rope to slacken. While no joint is
 * attached, the reaction getters return zero.
 */
package com.daltevex.frutiverse.core.space.object.hook;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.daltevex.gamecore.world.object.GameObject;

public class Hook extends GameObject {
    private final float size = 0.05f;

    private HookRope hookRope;
    private HookJoint hookJoint;
    private GameObject target;

    public Hook(long ownerId) {
        this(null, ownerId);
    }

    public Hook(Long id, long ownerId) {
        super(id, false);
        setOwnerId(ownerId);

        initBodyDef();
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Bullet mode makes Box2D run continuous collision for this small, fast body, so it does
        // not pass through thin bodies between steps.
        bodyDef.bullet = true;

        bodyDef.linearDamping = 0.05f;
        bodyDef.angularDamping = 0.05f;
        bodyDef.gravityScale = 5.f;

        CircleShape shape = new CircleShape();
        // With radius 0.05 and density 1, the mass is π × 0.0025 ≈ 0.0079.
        shape.setRadius(size);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        // collision category and mask bits
        fixtureDef.filter.categoryBits = 16;
        fixtureDef.filter.maskBits = 5883;

        fixtureDefs.add(fixtureDef);
    }

    @Override
    public long getStartingHp() {
        return 50l;
    }

    public void setTarget(GameObject target) {
        this.target = target;
    }

    public void disconnect() {
        target = null;
        hookJoint = null;
        // hookRope must be set before this is called, since it is used without a null check.
        hookRope.disconnected();
    }

    public Vector2 getReactionForce(float timeStep) {
        if (hookJoint != null) {
            return hookJoint.getReactionForce(timeStep);
        } else {
            // Vector2.Zero is the shared libGDX constant, so callers must not modify the returned
            // vector.
            return Vector2.Zero;
        }
    }

    public float getReactionTorque(float timeStep) {
        if (hookJoint != null) {
            return hookJoint.getReactionTorque(timeStep);
        } else {
            return 0;
        }
    }

    public float getSize() {
        return size;
    }

    public HookRope getHookRope() {
        return hookRope;
    }

    public void setHookRope(HookRope hookRope) {
        this.hookRope = hookRope;
    }

    public HookJoint getHookJoint() {
        return hookJoint;
    }

    public void setHookJoint(HookJoint hookJoint) {
        this.hookJoint = hookJoint;
    }

    public GameObject getTarget() {
        return target;
    }
}
