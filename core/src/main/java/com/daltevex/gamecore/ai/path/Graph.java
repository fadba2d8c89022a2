/*
 * Wraps a list of Node objects as a gdx-ai IndexedGraph, where each node supplies its own index
 * and outgoing connections.
 */
package com.daltevex.gamecore.ai.path;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;
import com.badlogic.gdx.utils.Array;

public class Graph<T extends Node> implements IndexedGraph<T> {

    protected Array<T> nodes;

    public Graph() {
        this(new Array<T>());
    }

    public Graph(Array<T> nodes) {
        this.nodes = nodes;
        this.nodes.ordered = true;
    }

    @Override
    public int getIndex(T node) {
        // Indexed pathfinders use this value as an array slot, so idx values should cover 0 to
        // getNodeCount()-1.
        return node.getIdx();
    }

    @Override
    public int getNodeCount() {
        return nodes.size;
    }

    @Override
    public Array<Connection<T>> getConnections(T fromNode) {
        return fromNode.getConnections();
    }
}
