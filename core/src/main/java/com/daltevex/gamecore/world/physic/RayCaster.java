package com.daltevex.gamecore.world.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Casts rays through a physics world.
 */
public interface RayCaster {

    /**
     * Reports each fixture hit on the segment from "from" to "to" to the callback, as Box2D's
     * World.rayCast does.
     */
    void rayCast(RayCastCallback callback, Vector2 from, Vector2 to);
}
