/*
 * Holds objects paired with integer priorities, keeping a list for order plus a map for removal by
 * object. Callers raise priorities through forEach and inc, then take a batch with one of the
 * retrieve methods. Each retrieve method resets the priority of every object it takes to zero.
 */
package com.daltevex.gamecore.net;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class PriorityAccumulator<T> {
    private final List<PriorityObject<T>> objects = new ArrayList<>();
    private final Map<T, PriorityObject<T>> objectsMap = new HashMap<>();

    public void add(T object) {
        PriorityObject<T> po = new PriorityObject<>(object);
        // Adding an object twice leaves two wrappers in the list but only the newer one in the
        // map, so remove drops only that one.
        objectsMap.put(object, po);
        objects.add(po);
    }

    public void addAll(Collection<T> objects) {
        objects.forEach(this::add);
    }

    public void remove(T object) {
        PriorityObject<T> po = objectsMap.remove(object);
        if (po != null) {
            objects.remove(po);
        }
    }

    public void forEach(Consumer<PriorityObject<T>> consumer) {
        objects.forEach(consumer);
    }

    public List<T> retrieveObjectsWithPriority(int priority, float maxFraction) {
        // At least 2; the loop stops only once the result exceeds this, so with 10 objects and a
        // fraction of 0.3 up to 4 come back.
        int maxSize = Math.max((int) (maxFraction * objects.size()), 2);
        List<T> result = new ArrayList<>();
        for (PriorityObject<T> po : objects) {
            if (result.size() > maxSize) {
                break;
            }
            if (po.priority >= priority) {
                po.priority = 0;
                result.add(po.object);
            }
        }
        return result;
    }

    public List<T> retrieveObjects(float fraction) {
        int size = Math.max((int) (fraction * objects.size()), 2);
        List<T> result = new ArrayList<>(size);
        // TODO better performance
        Collections.sort(objects);
        for (PriorityObject<T> po : objects) {
            if (result.size() > size) {
                break;
            }
            po.priority = 0;
            result.add(po.object);
        }
        return result;
    }

    public static class PriorityObject<T> implements Comparable<PriorityObject> {
        private int priority;
        private final T object;

        public PriorityObject(T object) {
            this.object = object;
        }

        @Override
        public int compareTo(PriorityObject o) {
            // Arguments are reversed to give a descending sort.
            return Integer.compare(o.priority, priority);
        }

        public void inc(int delta) {
            priority += delta;
        }

        public T getObject() {
            return object;
        }
    }
}
