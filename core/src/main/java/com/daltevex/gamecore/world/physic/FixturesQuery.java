package com.daltevex.gamecore.world.physic;

import com.badlogic.gdx.physics.box2d.QueryCallback;

/**
 * Finds fixtures in an area of a physics world.
 */
public interface FixturesQuery {

    /**
     * Reports each fixture whose bounding box overlaps the given box to the callback, as Box2D's
     * World.QueryAABB does.
     */
    void queryAABB(QueryCallback callback, float lowerX, float lowerY, float upperX, float upperY);
}
