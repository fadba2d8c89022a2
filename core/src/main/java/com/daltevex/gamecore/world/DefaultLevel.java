/*
 * Forms the base of a level built on a physics world container that subclasses supply. Requests to
 * add, remove or update objects and joints are passed to that container as queued work rather than
 * applied at once. The shared objects map changes only through the inner PhysicWorldChange, whose
 * added and removed methods update the map and then tell any callbacks registered for the object's
 * type. Ray casts, AABB queries, counts and debug drawing are passed straight to the container.
 */
package com.daltevex.gamecore.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.gamecore.screen.BoxDebugRenderer;
import com.daltevex.gamecore.utils.GameObjectsMap;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.JointInfo;
import com.daltevex.gamecore.world.object.JointObject;
import com.daltevex.gamecore.world.object.SpawnInfo;
import com.daltevex.gamecore.world.physic.FixturesQuery;
import com.daltevex.gamecore.world.physic.PhysicWorldContainer;
import com.daltevex.gamecore.world.physic.RayCaster;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public abstract class DefaultLevel implements Level, Disposable, RayCaster, FixturesQuery {
    protected final GameObjectsMap objects = new GameObjectsMap();

    protected final PhysicWorldContainer world;

    /**
     * Both abstract methods run here, before any subclass field initializers, so implementations
     * must not read subclass fields.
     */
    protected DefaultLevel() {
        world = createPhysicWorld();
        world.setContactListener(getContactListener());
    }

    protected abstract PhysicWorldContainer createPhysicWorld();

    protected abstract ContactListener getContactListener();

    @Override
    public abstract void step(float timeStep);

    /**
     * Only queues creation; the object cannot be found through getObject or counted by size until
     * PhysicWorldChange.added runs for it.
     */
    public <T extends GameObject> void add(SpawnInfo<T> info) {
        world.addToCreate(info);
    }

    public void add(JointInfo info) {
        world.addToCreate(info);
    }

    /**
     * An unknown id is ignored.
     */
    public void remove(long id) {
        GameObject go = objects.get(id);
        if (go != null) {
            remove(go);
        }
    }

    /**
     * The object stays in the map until PhysicWorldChange.removed is called for it.
     */
    public void remove(GameObject go) {
        world.addToRemove(go);
    }

    public void remove(JointObject joint) {
        world.addToRemove(joint);
    }

    public void remove(JointObject joint, Consumer<JointObject> callback) {
        world.addToRemove(joint, callback);
    }

    public void update(SpawnInfo<?> info) {
        world.update(info);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
    }

    @Override
    public void debugRender(BoxDebugRenderer debugRenderer, Matrix4 combined) {
        world.debugRender(debugRenderer, combined);
    }

    /**
     * Clears only the object index; nothing is done to the physics world here.
     */
    @Override
    public void dispose() {
        objects.clear();
    }

    /**
     * The caller picks T, so asking for the wrong type throws ClassCastException where the result
     * is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends GameObject> T getObject(long id) {
        return (T) objects.get(id);
    }

    /**
     * Counts indexed game objects, which can differ from getBodyCount() while creations or
     * removals are still queued.
     */
    public int size() {
        return objects.size();
    }

    public int getBodyCount() {
        return world.getBodyCount();
    }

    public int getFixtureCount() {
        return world.getFixtureCount();
    }

    public int getJointCount() {
        return world.getJointCount();
    }

    @Override
    public void rayCast(RayCastCallback callback, Vector2 from, Vector2 to) {
        world.rayCast(callback, from, to);
    }

    @Override
    public void queryAABB(QueryCallback callback, float lowerX, float lowerY, float upperX, float upperY) {
        world.queryAABB(callback, lowerX, lowerY, upperX, upperY);
    }

    public interface PhysicWorldCallback<T extends GameObject> {
        Class<T> getType();

        void added(T go);

        void removed(T go);
    }

    /**
     * An inner class bound to its level, so added and removed write to that level's objects map.
     */
    public class PhysicWorldChange {
        /**
         * Callbacks are grouped by the type they report; a set ignores registering an equal
         * callback twice.
         */
        private Map<Class<? extends GameObject>, Set<PhysicWorldCallback>> callbacks = new HashMap<>();

        public void added(GameObject go) {
            objects.add(go);

            for (PhysicWorldCallback callback : getCallbacks(go)) {
                callback.added(go);
            }
        }

        public void removed(GameObject go) {
            objects.remove(go);

            for (PhysicWorldCallback callback : getCallbacks(go)) {
                callback.removed(go);
            }
        }

        /**
         * A callback registered for a concrete subclass fires only if objects return that class
         * from getObjectType(), since lookups use that value.
         */
        public void addCallback(PhysicWorldCallback callback) {
            Set<PhysicWorldCallback> callbacks = this.callbacks.computeIfAbsent(callback.getType(), key -> new HashSet<>());
            callbacks.add(callback);
        }

        /**
         * Returns the live set, or an empty immutable set when nothing is registered for that
         * type.
         */
        public Set<PhysicWorldCallback> getCallbacks(GameObject go) {
            return callbacks.getOrDefault(go.getObjectType(), Collections.emptySet());
        }
    }
}
