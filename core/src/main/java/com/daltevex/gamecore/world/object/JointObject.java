/*
 * Wraps one Box2D joint and gives it an id from its own counter, separate from GameObject's, so
 * joint ids and object ids can coincide. def must be set before addToWorld, which creates the
 * joint, stores this wrapper as the joint's user data and then drops def. GameObject.destroy reads
 * that user data to find the wrapper and destroy it.
 */
package com.daltevex.gamecore.world.object;

import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.daltevex.gamecore.world.physic.PhysicWorld;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@EqualsAndHashCode(of = "id")
public abstract class JointObject<T extends JointDef> {

    private static long idGenerator = 1;

    @Getter
    private final long id;

    @Getter
    protected T def;

    protected Joint joint;

    @Getter
    private boolean destroyed;

    public JointObject() {
        this(null);
    }

    public JointObject(Long id) {
        this.id = id != null ? id : generateId();
    }

    private synchronized static long generateId() {
        return idGenerator++;
    }

    /**
     * Initiates Joint object definition.
     */
    protected abstract void initJointDef();

    /**
     * Adds joint to the physic world (creates a joint in it).
     *
     * @param world physic world
     */
    public void addToWorld(PhysicWorld world) {
        this.joint = world.createJoint(def);
        this.joint.setUserData(this);
        // Local variables are not needed anymore
        this.def = null;
    }

    /**
     * Repeated calls do nothing, so the joint reaches destroyJoint at most once.
     */
    public void destroy(World world) {
        if (this.destroyed) {
            return;
        }

        this.destroyed = true;

        world.destroyJoint(this.joint);
        this.joint = null;
    }
}
