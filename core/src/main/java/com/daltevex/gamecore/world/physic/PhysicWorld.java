/*
 * Owns a Box2D world and runs each simulation step under a write lock, while object and joint
 * lifecycle changes are collected in queues and applied around the step. A step applies pending
 * state updates, runs beforeStep, advances the world by a capped time step, refreshes each
 * object's state and runs afterStep. It then spawns queued objects, attaches queued joints,
 * removes queued joints and finally removes queued objects. Until the first step runs, additions
 * go straight into the world under the lock instead of being queued. The change callback hears
 * about every object added or removed, so it must be set before the first object arrives.
 */
package com.daltevex.gamecore.world.physic;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.daltevex.gamecore.screen.BoxDebugRenderer;
import com.daltevex.gamecore.utils.ReadWriteList;
import com.daltevex.gamecore.world.DefaultLevel;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.JointInfo;
import com.daltevex.gamecore.world.object.JointObject;
import com.daltevex.gamecore.world.object.SpawnInfo;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

public class PhysicWorld implements PhysicWorldContainer {
    /**
     * Number of iterations in velocity step. Increases precision.
     */
    protected int velocityIterations = 8;
    /**
     * Number of iterations in position step. Increases precision.
     */
    protected int positionIterations = 3;

    /**
     * Holds the game objects registered by add. After every world step, step refreshes the state
     * of each of them.
     */
    private final Set<GameObject> objects = new HashSet<>();
    /**
     * Holds pending spawns. Every access synchronizes on the list itself.
     */
    private final List<SpawnInfo> toCreate = new ArrayList<>();
    private final List<JointInfo> jointsToCreate = new ArrayList<>();
    /**
     * Because this is a set, an object that is asked to be removed twice before a step is removed
     * once.
     */
    private final Set<GameObject> toRemove = new HashSet<>();
    /**
     * JointRemove equality covers only the joint. A second request for the same joint is therefore
     * dropped, and only the first request's callback runs.
     */
    private final Set<JointRemove> jointsToRemove = new HashSet<>();

    /**
     * Filled by update and replaced with an empty list by updateObjects.
     */
    protected ReadWriteList<SpawnInfo<? extends GameObject>> updates = new ReadWriteList<>();
    /**
     * Set by step. While it is false, addToCreate adds at once instead of queueing. The field is
     * volatile so that other threads see the change.
     */
    protected volatile boolean running = false;
    /**
     * Held for writing around each step, direct adds, removals, disposal and debug drawing.
     * ReentrantReadWriteLock is reentrant, so the removals inside step can take it again on the
     * same thread.
     */
    protected final ReadWriteLock worldLock = new ReentrantReadWriteLock();
    protected final World world;
    protected DefaultLevel.PhysicWorldChange changeCallback;

    public PhysicWorld(Vector2 gravity) {
        this(gravity, null);
    }

    public PhysicWorld(Vector2 gravity, DefaultLevel.PhysicWorldChange changeCallback) {
        this.changeCallback = changeCallback;
        // The true argument allows Box2D to put resting bodies to sleep.
        world = new World(gravity, true);
    }

    /**
     * Returns the amount of time to move the simulation one step forward
     *
     * @param timeStep current timestep in seconds
     * @return simulation timestep in seconds
     */
    protected float getTimeStepForSimulation(float timeStep) {
        // Caps the step at 1/20 s. A 0.2 s frame advances the world by only 0.05 s, while a 0.016
        // s frame passes unchanged.
        return Math.min(timeStep, 1f / 20);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void step(float timeStep) {
        running = true;
        worldLock.writeLock().lock();
        try {
            // Pending position and velocity changes are applied before the world step, so Box2D
            // simulates from them.
            updateObjects();
            beforeStep(timeStep);
            world.step(getTimeStepForSimulation(timeStep), velocityIterations, positionIterations);
            updateState();
            afterStep(timeStep);
            // Objects spawn before joints are attached, so a joint queued in the same step as its
            // objects comes after them. Joints are destroyed before any queued objects are
            // destroyed.
            spawnObjects();
            createJoints();
            removeJoints();
            removeObjects();
        } finally {
            worldLock.writeLock().unlock();
        }
    }

    protected void updateState() {
        for (GameObject go : objects) {
            go.updateState();
        }
    }

    protected void beforeStep(float timeStep) {

    }

    protected void afterStep(float timeStep) {

    }

    public Body createBody(BodyDef bodyDef) {
        return world.createBody(bodyDef);
    }

    public <T extends Joint> T createJoint(JointDef jointDef) {
        // The cast to T is unchecked, so the caller must ask for the joint type that jointDef
        // creates.
        return (T) world.createJoint(jointDef);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void debugRender(BoxDebugRenderer debugRenderer, Matrix4 combined) {
        try {
            // Waits at most 5 ms for the lock. If a step holds the lock longer, or the wait is
            // interrupted, this frame's debug drawing is skipped.
            if (worldLock.writeLock().tryLock(5, TimeUnit.MILLISECONDS)) {
                try {
                    debugRenderer.render(world, combined);
                } finally {
                    worldLock.writeLock().unlock();
                }
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContactListener(ContactListener contactListener) {
        world.setContactListener(contactListener);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public <T extends GameObject> void update(SpawnInfo<T> info) {
        updates.add(info);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateObjects() {
        // The list is swapped for a fresh one before processing. Updates queued while these are
        // applied, including ones queued from callbacks, wait for the next step.
        ReadWriteList<SpawnInfo<? extends GameObject>> old = updates;
        updates = new ReadWriteList<>();
        old.forEach(new Consumer<SpawnInfo<? extends GameObject>>() {
            @Override
            public void accept(SpawnInfo<? extends GameObject> info) {
                GameObject go = info.getGameObject();
                // An entry without an object is skipped, and its callback does not run.
                if (go == null) {
                    return;
                }

                if (info.getPosition() != null) {
                    go.setPosition(info.getPosition());
                }
                if (info.getVelocity() != null) {
                    go.setLinearVelocity(info.getVelocity());
                }
                // A null position or velocity, or an angle value that is not finite such as NaN,
                // leaves that property unchanged.
                if (Float.isFinite(info.getAngleRad())) {
                    go.setAngleRad(info.getAngleRad());
                }
                if (Float.isFinite(info.getAngularVel())) {
                    go.setAngularVelocity(info.getAngularVel());
                }
                Consumer<GameObject> callback = (Consumer<GameObject>) info.getCallback();
                if (callback != null) {
                    callback.accept(go);
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addToCreate(SpawnInfo<?> info) {
        // Before the first step, the spawn happens at once under the write lock. After that, it
        // waits until the end of the next step.
        if (running) {
            synchronized (toCreate) {
                toCreate.add(info);
            }
        } else {
            directAdd(info);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addToCreate(JointInfo info) {
        if (running) {
            synchronized (jointsToCreate) {
                jointsToCreate.add(info);
            }
        } else {
            directAdd(info);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addToRemove(GameObject go) {
        // Object removal is always deferred to the end of a step, whatever the value of running.
        synchronized (toRemove) {
            toRemove.add(go);
        }
    }

    @Override
    public void addToRemove(JointObject joint) {
        synchronized (jointsToRemove) {
            jointsToRemove.add(new JointRemove<>(joint));
        }
    }

    @Override
    public <T extends JointObject> void addToRemove(T joint, Consumer<T> callback) {
        synchronized (jointsToRemove) {
            jointsToRemove.add(new JointRemove<>(joint, callback));
        }
    }

    protected void spawnObjects() {
        synchronized (toCreate) {
            // The queue is copied and cleared before any adds. A spawn callback that queues
            // another spawn therefore adds to toCreate without touching this loop, and that spawn
            // waits for the next step.
            List<SpawnInfo> pending = new ArrayList<>(toCreate);
            toCreate.clear();
            for (SpawnInfo<?> info : pending) {
                add(info);
            }
        }
    }

    protected void createJoints() {
        synchronized (jointsToCreate) {
            for (JointInfo jointDef : jointsToCreate) {
                add(jointDef);
            }
            jointsToCreate.clear();
        }
    }

    protected void removeObjects() {
        synchronized (toRemove) {
            for (GameObject go : toRemove) {
                remove(go);
            }
            toRemove.clear();
        }
    }

    protected void removeJoints() {
        synchronized (jointsToRemove) {
            for (JointRemove remove : jointsToRemove) {
                // The callback runs after the joint has been destroyed.
                remove(remove.joint);
                if (remove.callback != null) {
                    remove.callback.accept(remove.joint);
                }
            }
            jointsToRemove.clear();
        }
    }

    private <T extends GameObject> void directAdd(SpawnInfo<T> info) {
        worldLock.writeLock().lock();
        try {
            add(info);
        } finally {
            worldLock.writeLock().unlock();
        }
    }

    private <T extends GameObject> void add(SpawnInfo<T> info) {
        T go = info.getGameObject();
        // The object joins this world before its position, velocity and angles are set.
        go.addToWorld(PhysicWorld.this);
        if (info.getPosition() != null) {
            go.setPosition(info.getPosition());
        }
        if (info.getVelocity() != null) {
            go.setLinearVelocity(info.getVelocity());
        }
        if (Float.isFinite(info.getAngleRad())) {
            go.setAngleRad(info.getAngleRad());
        }
        if (Float.isFinite(info.getAngularVel())) {
            go.setAngularVelocity(info.getAngularVel());
        }
        // State is refreshed from the new settings before the object is registered and announced.
        go.updateState();
        objects.add(go);
        // This call has no null check, so a change callback must be set by this point.
        changeCallback.added(go);
        Consumer<T> callback = info.getCallback();
        if (callback != null) {
            callback.accept(go);
        }
    }

    private void directAdd(JointInfo info) {
        worldLock.writeLock().lock();
        try {
            add(info);
        } finally {
            worldLock.writeLock().unlock();
        }
    }

    private void add(JointInfo info) {
        info.getJoint().addToWorld(PhysicWorld.this);
        Consumer<JointObject> callback = info.getCallback();
        if (callback != null) {
            callback.accept(info.getJoint());
        }
    }

    private void remove(GameObject go) {
        // Unregisters and destroys the object under the lock. The change callback is told only
        // after this method releases its hold.
        worldLock.writeLock().lock();
        try {
            objects.remove(go);
            go.destroy();
        } finally {
            worldLock.writeLock().unlock();
        }
        changeCallback.removed(go);
    }

    private void remove(JointObject joint) {
        worldLock.writeLock().lock();
        try {
            // The joint is destroyed against the Box2D world directly.
            joint.destroy(world);
        } finally {
            worldLock.writeLock().unlock();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        worldLock.writeLock().lock();
        try {
            world.dispose();
        } finally {
            worldLock.writeLock().unlock();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int size() {
        // Counts Box2D bodies rather than entries in objects, so the result always equals
        // getBodyCount.
        return world.getBodyCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void rayCast(RayCastCallback callback, Vector2 from, Vector2 to) {
        world.rayCast(callback, from, to);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void queryAABB(QueryCallback callback, float lowerX, float lowerY, float upperX, float upperY) {
        world.QueryAABB(callback, lowerX, lowerY, upperX, upperY);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBodyCount() {
        return world.getBodyCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getFixtureCount() {
        return world.getFixtureCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getJointCount() {
        return world.getJointCount();
    }

    @Override
    public void setChangeCallback(DefaultLevel.PhysicWorldChange changeCallback) {
        this.changeCallback = changeCallback;
    }

    /**
     * Equality and hashing use only the joint, so jointsToRemove holds at most one request per
     * joint.
     */
    @EqualsAndHashCode(of = "joint")
    private class JointRemove<T extends JointObject> {
        private T joint;
        private Consumer<T> callback;

        public JointRemove(T joint) {
            this.joint = joint;
        }

        public JointRemove(T joint, Consumer<T> callback) {
            this.joint = joint;
            this.callback = callback;
        }
    }
}
