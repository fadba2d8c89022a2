/*
 * Adds to the shared planet a ring of path-graph nodes that follows it: each position change, from
 * updateState or setPosition, shifts all nodes by the same displacement.
 */
package com.daltevex.frutiverse.server.space.object;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.server.ai.path.SolarSystemGraph;
import com.daltevex.frutiverse.server.ai.path.SystemNode;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerPlanet extends Planet {
    private List<SystemNode> nodes = Collections.emptyList();
    /**
     * Scratch vectors reused on each move so no vector is allocated per update.
     */
    private Vector2 tempOldPos = new Vector2();
    private Vector2 tempNewPos = new Vector2();

    public ServerPlanet(List<Vector2[]> vertices, float radius, float
            roationVelocity, float velocity) {
        super(vertices, radius, roationVelocity, velocity);
    }

    public void createNodes(SolarSystemGraph graph) {
        final int step = 40;
        // A 40-degree step gives 9 nodes, at 0, 40, ..., 320 degrees on a circle of 1.1 times the
        // gravity radius centred on the origin.
        final int count = 360 / step;
        Vector2 point = new Vector2(getGravityRadius() * 1.1f, 0);
        this.nodes = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            SystemNode node = graph.createNode(point.cpy());
            nodes.add(node);
            point.rotate(step);
        }
    }

    @Override
    public Class<? extends GameObject> getObjectType() {
        // Reports the base Planet type so type checks treat this object as a plain planet.
        return Planet.class;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.nodes = null;
    }

    @Override
    public void updateState() {
        tempOldPos.set(getPosition());
        super.updateState();
        tempNewPos.set(getPosition());
        // sub changes tempNewPos in place, so delta is new minus old; a move from (10,0) to (12,3)
        // shifts each node by (2,3).
        Vector2 delta = tempNewPos.sub(tempOldPos);
        nodes.forEach((n) -> n.move(delta));
    }

    @Override
    public void setPosition(Vector2 position) {
        tempOldPos.set(getPosition());
        super.setPosition(position);
        tempNewPos.set(getPosition());
        Vector2 delta = tempNewPos.sub(tempOldPos);
        nodes.forEach((n) -> n.move(delta));
    }
}
