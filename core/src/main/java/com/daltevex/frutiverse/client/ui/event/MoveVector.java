package com.daltevex.frutiverse.client.ui.event;

import com.badlogic.gdx.math.Vector2;

/**
* Vector2, containing player movement direction.
*/
public class MoveVector extends Vector2 {
    /**
     * Components are stored as given, and nothing here normalises the direction.
     */
    public MoveVector(float x, float y) {
        super(x, y);
    }
}
