/*
 * Defines the physics-world contract used by the game: stepping, debug drawing, queued creation
 * and removal of objects and joints, and queued state updates. It also includes ray casts and
 * fixture queries from the extended interfaces, along with body, fixture and joint counts.
 */
package com.daltevex.gamecore.world.physic;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.daltevex.gamecore.screen.BoxDebugRenderer;
import com.daltevex.gamecore.world.DefaultLevel;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.JointInfo;
import com.daltevex.gamecore.world.object.JointObject;
import com.daltevex.gamecore.world.object.SpawnInfo;

import java.util.function.Consumer;

public interface PhysicWorldContainer extends RayCaster, FixturesQuery {
    void setContactListener(ContactListener contactListener);

    void setChangeCallback(DefaultLevel.PhysicWorldChange changeCallback);

    void step(float timeStep);

    void debugRender(BoxDebugRenderer debugRenderer, Matrix4 combined);

    /**
     * In PhysicWorld, creation may be deferred until the next step, and the SpawnInfo callback
     * reports when it takes effect.
     */
    void addToCreate(SpawnInfo<?> info);

    void addToCreate(JointInfo info);

    <T extends GameObject> void addToRemove(T go);

    <T extends JointObject> void addToRemove(T go);

    <T extends JointObject> void addToRemove(T go, Consumer<T> callback);

    <T extends GameObject> void update(SpawnInfo<T> info);

    void updateObjects();

    void dispose();

    int size();

    int getBodyCount();

    int getFixtureCount();

    int getJointCount();
}
