/*
 * Welds a hook to the body it hit at the hit position. When the joint is destroyed, the hook drops
 * its reference and its rope slackens.
 */
package com.daltevex.frutiverse.core.space.object.hook;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.daltevex.frutiverse.server.space.physic.event.HookHit;
import com.daltevex.gamecore.world.object.JointObject;

public class HookJoint extends JointObject<WeldJointDef> {

    private HookHit hit;
    private Hook hook;

    public HookJoint(HookHit hit) {
        this.hit = hit;
        hook = hit.getHook();
        initJointDef();
    }

    @Override
    protected void initJointDef() {
        def = new WeldJointDef();
        def.initialize(hit.getHook().getBody(), hit.getTarget().getBody(), hit.getPosition());
        // Replaces the local anchor computed by initialize with the hook's origin, so the weld
        // holds at the hook's centre.
        def.localAnchorA.setZero();
    }

    @Override
    public void destroy(World world) {
        super.destroy(world);
        // Runs after the superclass has destroyed the joint. Hook.disconnect clears
        // hook.hookJoint, so the hook's reaction getters return zero afterwards.
        hook.disconnect();
        hit = null;
        hook = null;
    }

    public Vector2 getReactionForce(float timeStep) {
        return joint.getReactionForce(timeStep);
    }

    public float getReactionTorque(float timeStep) {
        return joint.getReactionTorque(timeStep);
    }
}
