package com.daltevex.gamecore.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

/**
 * Map guarded by a read/write lock: readers run together, while put, remove and clear run alone.
 */
public class ReadWriteMap<K, V> {

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final Map<K, V> map = new HashMap<>();

    /**
     * Replaces the value already stored under the key, if any.
     */
    public void put(K key, V value) {
        lock.writeLock().lock();

        try {
            map.put(key, value);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Null if nothing is stored under the key.
     */
    public V get(K key) {
        lock.readLock().lock();

        try {
            return map.get(key);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns the removed value, or null if nothing was stored under the key.
     */
    public V remove(K key) {
        lock.writeLock().lock();

        try {
            return map.remove(key);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void clear() {
        lock.writeLock().lock();

        try {
            map.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Iterates the values, not the entries, over a copy taken under the read lock. The consumer
     * runs without the lock (a read lock cannot be upgraded), so it may put or remove.
     */
    public void forEach(Consumer<? super V> consumer) {
        List<V> copy;
        lock.readLock().lock();

        try {
            copy = new ArrayList<>(map.values());
        } finally {
            lock.readLock().unlock();
        }

        copy.forEach(consumer);
    }
}
