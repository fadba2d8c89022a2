/*
 * Fixed point as a PositionProvider; the constructor copies the vector, so later changes to the
 * caller's vector don't move it.
 */
package com.daltevex.gamecore.world.object;

import com.badlogic.gdx.math.Vector2;

public class VectorPositionProvider implements PositionProvider {

    private final Vector2 pos;

    public VectorPositionProvider(Vector2 pos) {
        this.pos = pos.cpy();
    }

    @Override
    public Vector2 getPosition() {
        return this.pos;
    }
}
