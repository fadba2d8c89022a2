/*
 * Directed graph edge whose cost is the squared distance between its endpoints' positions,
 * computed once when the edge is built.
 */
package com.daltevex.gamecore.ai.path;

import com.badlogic.gdx.ai.pfa.Connection;
import lombok.ToString;

@ToString(exclude = "dst2")
public class SquareDistanceConnection<T extends Node<T>> implements Connection<T> {

    private final T from;

    private final T to;

    private final float dst2;

    public SquareDistanceConnection(T from, T to) {
        this.from = from;
        this.to = to;
        // Computed here only, so the cost reflects the positions at construction; for example,
        // (0,0) to (3,4) costs 25, not 5.
        dst2 = from.getPosition().dst2(to.getPosition());
    }

    @Override
    public float getCost() {
        return dst2;
    }

    @Override
    public T getFromNode() {
        return from;
    }

    @Override
    public T getToNode() {
        return to;
    }
}
