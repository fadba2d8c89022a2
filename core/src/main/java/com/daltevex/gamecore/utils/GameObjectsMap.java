/*
 * Keeps game objects findable both by numeric id and by class, with one read-write lock guarding
 * both indexes so readers can run together while add, remove and clear run alone. Each object is
 * stored once by id and is listed under its getObjectType() class and, when its runtime class
 * differs, also under that concrete class. Lookups by class return a copy of the list, while the
 * forEach methods walk the live collections under the read lock.
 */
package com.daltevex.gamecore.utils;

import com.daltevex.gamecore.world.object.GameObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

public class GameObjectsMap {

    /**
     * Consumers passed to forEach and forEachType run while the read lock is held, so they must
     * not call add, remove or clear here: a read lock cannot be upgraded to the write lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * An object whose getObjectType() returns B and whose class is subclass S sits in both the B
     * list and the S list.
     */
    private final Map<Class<? extends GameObject>, List<GameObject>> types = new HashMap<>();

    /**
     * Ids are unique keys, so adding a second object with an existing id replaces it here but
     * leaves both objects in the type lists.
     */
    private final Map<Long, GameObject> objects = new HashMap<>();

    public GameObject get(long id) {
        lock.readLock().lock();

        try {
            return objects.get(id);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns a snapshot that callers may keep or change freely; null means no object of that
     * class was ever added.
     */
    public List<GameObject> get(Class<? extends GameObject> key) {
        lock.readLock().lock();

        try {
            List<GameObject> objects = types.get(key);
            if (objects == null) {
                return null;
            } else {
                return new ArrayList<>(objects);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Iteration order follows the HashMap, not insertion order.
     */
    public void forEach(Consumer<GameObject> consumer) {
        lock.readLock().lock();

        try {
            objects.values().forEach(consumer);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The cast holds because objects are listed only under their own getObjectType() or runtime
     * class, and T is that class.
     */
    @SuppressWarnings("unchecked")
    public <T extends GameObject> void forEachType(Class<T> clazz, Consumer<T> consumer) {
        lock.readLock().lock();

        try {
            List<GameObject> list = types.get(clazz);
            if (list == null) {
                return;
            }

            for (GameObject go : list) {
                consumer.accept((T) go);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    public void add(GameObject go) {
        lock.writeLock().lock();

        try {
            Class<? extends GameObject> objectType = go.getObjectType();
            Class<? extends GameObject> objectClass = go.getClass();
            List<GameObject> typeList = types.computeIfAbsent(objectType, k -> new ArrayList<>());
            typeList.add(go);

            // Skipping equal classes keeps an object from appearing twice in one list.
            if (!objectClass.equals(objectType)) {
                List<GameObject> classList = types.computeIfAbsent(objectClass, k -> new ArrayList<>());
                classList.add(go);
            }

            objects.put(go.getId(), go);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * When the runtime class equals the object type, both lookups hit the same list, and the
     * second remove finds nothing left to take out.
     */
    public void remove(GameObject go) {
        lock.writeLock().lock();

        try {
            List<GameObject> list = types.get(go.getObjectType());
            list.remove(go);
            // The list entry itself stays in the map even when it becomes empty.
            list = types.get(go.getClass());
            list.remove(go);
            objects.remove(go.getId());
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Drops the class lists as well, so get(Class) returns null again for every type afterwards.
     */
    public void clear() {
        lock.writeLock().lock();

        try {
            types.clear();
            objects.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    public int size() {
        lock.readLock().lock();

        try {
            return objects.size();
        } finally {
            lock.readLock().unlock();
        }
    }

}
