/*
 * Keeps an ordered list of waypoints ending at a target and walks them with an iterator. Points
 * come from the constructors, add and merge. start must be called before next or hasNext. Changing
 * the list after start makes the next iteration step throw ConcurrentModificationException.
 */
package com.daltevex.frutiverse.server.ai.path;

import com.badlogic.gdx.ai.pfa.GraphPath;
import com.daltevex.gamecore.world.object.PositionProvider;
import lombok.Getter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@ToString
public class PositionProviderPath {
    @Getter
    private final List<PositionProvider> points = new ArrayList<>();

    private Iterator<PositionProvider> iterator;
    @Getter
    private PositionProvider current;
    @Getter
    private PositionProvider target;

    public PositionProviderPath(PositionProvider to) {
        points.add(to);
        target = to;
    }

    /**
     * Waypoints are the graph path's nodes in order, followed by the target itself.
     */
    public PositionProviderPath(GraphPath<SystemNode> path, PositionProvider to) {
        path.forEach(points::add);
        points.add(to);
        target = to;
    }

    public void add(PositionProvider point) {
        points.add(point);
    }

    /**
     * Both paths must be non-empty. A first point within 0.1 of this path's last point counts as
     * the same place and is dropped.
     */
    public void merge(PositionProviderPath path) {
        PositionProvider last = points.get(points.size() - 1);
        PositionProvider first = path.getPoints()
                .get(0);
        if (last.getPosition()
                .dst(first.getPosition()) > 0.1f) {
            points.addAll(path.points);
        } else if (path.points.size() > 1) {
            // skip the first point, it duplicates our last one
            points.addAll(path.points.subList(1, path.points.size()));
        }
    }

    public void removeLast() {
        if (!points.isEmpty()) {
            points.remove(points.size() - 1);
        }
    }

    public void start() {
        iterator = points.iterator();
        current = iterator.next();
    }

    /**
     * Returns null once the list is exhausted, leaving current on the last point.
     */
    public PositionProvider next() {
        if (hasNext()) {
            current = iterator.next();
            return current;
        }
        return null;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }
}
