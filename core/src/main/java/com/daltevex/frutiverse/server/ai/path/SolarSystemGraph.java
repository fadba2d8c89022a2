/*
 * Keeps a navigation graph over a solar system whose edges join nodes with a clear line between
 * them, judged by Box2D ray casts against planets and suns. updateConnections rebuilds every edge
 * and drops the temporary nodes that search adds. search plugs a temporary start node and end node
 * into the graph, runs indexed A* with a square-distance heuristic, and wraps the result as a
 * PositionProviderPath. Temporary nodes stay until the next rebuild, so each search between
 * rebuilds adds two more.
 */
package com.daltevex.frutiverse.server.ai.path;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.gamecore.ai.path.Graph;
import com.daltevex.gamecore.ai.path.SquareDistanceHeuristic;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.PositionProvider;
import com.daltevex.gamecore.world.physic.RayCaster;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SolarSystemGraph extends Graph<SystemNode> {

    private final RayCaster rayCaster;
    private final SquareDistanceHeuristic<SystemNode> heuristic;

    public SolarSystemGraph(RayCaster rayCaster) {
        this.rayCaster = rayCaster;
        heuristic = new SquareDistanceHeuristic<>();
    }

    public SystemNode createNode(Vector2 point) {
        // The index is the node count at creation, so while nodes are only appended, indexes match
        // list positions.
        SystemNode node = new SystemNode(getNodeCount(), point);
        nodes.add(node);
        return node;
    }

    // Adds a temporary node connected to the visible nodes in range, or to the closest node if none is visible
    private SystemNode createPathFindingNode(Vector2 point, float radius, boolean outbound) {
        NodesInRadiusFinder finder = new NodesInRadiusFinder(point, radius);
        nodes.forEach(finder);
        List<SystemNode> nodesInRange = new ArrayList<>();
        // Here gravity sensors are ignored, so only solid planet fixtures and sun fixtures block a
        // link.
        NodeSight sight = new NodeSight(true);
        finder.result.forEach(node -> {
            sight.reset();
            rayCaster.rayCast(sight, point, node.getPosition());
            if (sight.inSight) {
                nodesInRange.add(node);
            }
        });
        // If nothing in range is visible, the node links to the nearest permanent node even
        // through obstacles. If there is no permanent node, it stays unconnected and the search
        // fails.
        if (nodesInRange.isEmpty()) {
            ClosestNodeFinder closestNodeFinder = new ClosestNodeFinder(point);
            nodes.forEach(closestNodeFinder);
            if (closestNodeFinder.node != null) {
                nodesInRange.add(closestNodeFinder.node);
            }
        }
        SystemNode node = new SystemNode(getNodeCount(), point, true);
        nodes.add(node);
        // Outbound edges suit the start and inbound edges suit the destination, so A* can leave
        // the start and reach the end but never passes through either.
        nodesInRange.forEach(target -> {
            if (outbound) {
                node.addConnection(target);
            } else {
                target.addConnection(node);
            }
        });
        return node;
    }

    public PositionProviderPath search(PositionProvider from, PositionProvider to) {
        // Radius 20 bounds which nodes the endpoints try to see; the range check compares squared
        // distances against 400.
        SystemNode fromNode = createPathFindingNode(from.getPosition(), 20, true);
        SystemNode toNode = createPathFindingNode(to.getPosition(), 20, false);

        DefaultGraphPath<SystemNode> path = new DefaultGraphPath<>();
        boolean found;
        PositionProviderPath result;
        IndexedAStarPathFinder pathFinder = new IndexedAStarPathFinder<>(this);
        found = pathFinder.searchNodePath(fromNode, toNode, heuristic, path);
        // A found node list runs from the temporary start node to the temporary end node, and the
        // target is then appended.
        if (found) {
            result = new PositionProviderPath(path, to);
        } else {
            // With no route, the path holds only the target, so the follower heads straight for
            // it.
            result = new PositionProviderPath(to);
        }
        return result;
    }

    public void updateConnections() {
        System.currentTimeMillis();
        NodeSight sight = new NodeSight(false);
        Array<SystemNode> toRemove = new Array<>();
        // Edges are cleared first, including permanent nodes' edges to temporary ones, and then
        // temporary nodes are removed by identity.
        for (int i = 0; i < nodes.size; i++) {
            SystemNode node = nodes.get(i);
            node.getConnections()
                    .clear();
            if (node.isTemporary()) {
                toRemove.add(node);
            }
        }
        nodes.removeAll(toRemove, true);
        for (int i = 0; i < nodes.size; i++) {
            SystemNode from = nodes.get(i);
            // Each unordered pair is tested once, and a clear line adds edges both ways. With n
            // nodes that is n(n-1)/2 ray casts, for example 45 for 10 nodes.
            for (int j = i + 1; j < nodes.size; j++) {
                SystemNode to = nodes.get(j);
                Vector2 v1 = from.getPosition();
                Vector2 v2 = to.getPosition();
                if (!from.equals(to) && v1.dst(v2) > 0.001f) {
                    sight.reset();
                    // Gravity sensors block here, so permanent edges also avoid planets' gravity
                    // zones.
                    rayCaster.rayCast(sight, v1, v2);
                    if (sight.inSight) {
                        from.addConnection(to);

                        to.addConnection(from);
                    }
                }
            }
        }
    }

    /**
     * Draws each node as a 0.4-wide square centred on it, plus its outgoing edges, then fills the
     * squares. Two-way edges are drawn once from each end.
     */
    public void render(ShapeRenderer renderer) {
        renderer.begin(ShapeRenderer.ShapeType.Line);
        renderer.setColor(Color.ORANGE);
        nodes.forEach(node -> {
            renderer.rect(node.getPosition().x - 0.2f, node.getPosition().y - 0.2f, 0.4f, 0.4f);
            node.getConnections()
                    .forEach(conn -> {
                        renderer.line(conn.getFromNode()
                                        .getPosition(),
                                conn.getToNode()
                                        .getPosition());
                    });
        });
        renderer.end();
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        renderer.setColor(Color.ORANGE);
        nodes.forEach(node -> {
            renderer.rect(node.getPosition().x - 0.2f, node.getPosition().y - 0.2f, 0.4f, 0.4f);
        });
        renderer.end();
    }

    /**
     * Records whether anything solid lies between two points. reset is needed before each cast,
     * because a block leaves inSight false.
     */
    private class NodeSight implements RayCastCallback {
        private boolean inSight = true;
        private boolean ignoreGravity;

        public NodeSight(boolean ignoreGravity) {
            this.ignoreGravity = ignoreGravity;
        }

        public void reset() {
            inSight = true;
        }

        // -1 ignores the fixture, 0 stops the ray, 1 continues it
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            // Assumes every body hit carries a GameObject as its user data.
            GameObject go = (GameObject) fixture.getBody()
                    .getUserData();
            if (go.hasObjectType(Planet.class)) {
                // A planet's sensor is skipped only when ignoreGravity is set. Any other planet
                // fixture, and every sun fixture, ends the ray and marks it blocked.
                if (fixture.isSensor() && ignoreGravity) {
                    return -1;
                }
                inSight = false;
                return 0;
            }
            if (go.hasObjectType(Sun.class)) {
                inSight = false;
                return 0;
            }
            return 1;
        }
    }

    private class NodesInRadiusFinder implements Consumer<SystemNode> {
        private final List<SystemNode> result = new ArrayList<>();
        private final Vector2 center;
        private final float maxDistance2;

        private NodesInRadiusFinder(Vector2 center, float maxDistance) {
            this.center = center;
            this.maxDistance2 = maxDistance * maxDistance;
        }

        @Override
        public void accept(SystemNode node) {
            float dst2 = node.getPosition()
                    .dst2(center);
            // Keeps permanent nodes inside the radius but farther than 0.1, so a node on the point
            // itself is not linked.
            if (0.01F < dst2 && dst2 < maxDistance2 && !node.isTemporary()) {
                result.add(node);
            }
        }
    }

    private class ClosestNodeFinder implements Consumer<SystemNode> {

        private final Vector2 point;
        private SystemNode node;
        private float distance = Float.MAX_VALUE;

        public ClosestNodeFinder(Vector2 point) {
            this.point = point;
        }

        @Override
        public void accept(SystemNode node) {
            // Squared distances rank the same as real ones. Temporary nodes are never chosen.
            float dst = point.dst2(node.getPosition());
            if (dst < distance && !node.isTemporary()) {
                this.node = node;
                distance = dst;
            }
        }
    }
}
