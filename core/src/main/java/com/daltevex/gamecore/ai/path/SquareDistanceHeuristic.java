/*
 * A* estimate equal to the squared straight-line distance between two nodes, matching the edge
 * cost.
 */
package com.daltevex.gamecore.ai.path;

import com.badlogic.gdx.ai.pfa.Heuristic;

public class SquareDistanceHeuristic<T extends Node<T>> implements Heuristic<T> {
    @Override
    public float estimate(T node, T endNode) {
        return node.getPosition().dst2(endNode.getPosition());
    }
}
