/*
 * Graph node for the solar system pathfinder, flagged temporary when added only for one search, so
 * the graph can drop it on rebuild.
 */
package com.daltevex.frutiverse.server.ai.path;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.ai.path.Node;
import com.daltevex.gamecore.ai.path.SquareDistanceConnection;
import com.daltevex.gamecore.world.object.PositionProvider;

public class SystemNode extends Node<SystemNode> implements PositionProvider {

    private boolean temporary;

    public SystemNode(int idx, Vector2 position) {
        this(idx, position, false);
    }

    public SystemNode(int idx, Vector2 position, boolean temporary) {
        super(idx, position);
        this.temporary = temporary;
    }

    /**
     * Moves the node in place through its position vector; edges are not rebuilt.
     */
    public void move(Vector2 delta) {
        getPosition().add(delta);
    }

    public void addConnection(SystemNode to) {
        SquareDistanceConnection connection = new SquareDistanceConnection<>(this, to);
        // Connections with a cost of zero or less are dropped.
        if (connection.getCost() > 0.0f) {
            getConnections().add(connection);
        }
    }

    public boolean isTemporary() {
        return temporary;
    }
}
