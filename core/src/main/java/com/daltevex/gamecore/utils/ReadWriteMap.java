/*
 * Wraps a HashMap so that each call is one locked step; a get followed by a put is two separate
 * steps, and another thread may write between them.
 */
package com.daltevex.gamecore.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Map guarded by a read/write lock: readers run together, while put, remove and clear run alone.
 */
public class ReadWriteMap<K, V> extends ReadWriteGuarded {

    /**
     * HashMap accepts a null key and null values, so a null from get cannot tell a stored null
     * from a missing key.
     */
    private final Map<K, V> map = new HashMap<>();

    /**
     * Replaces the value already stored under the key, if any.
     */
    public void put(K key, V value) {
        write(() -> map.put(key, value));
    }

    /**
     * Null if nothing is stored under the key.
     */
    public V get(K key) {
        return read(() -> map.get(key));
    }

    /**
     * Returns the removed value, or null if nothing was stored under the key.
     */
    public V remove(K key) {
        return write(() -> map.remove(key));
    }

    public void clear() {
        // write takes a Supplier, so the block returns null to fit it.
        write(() -> {
            map.clear();
            return null;
        });
    }

    /**
     * Iterates the values, not the entries, over a copy taken under the read lock. The consumer
     * runs without the lock (a read lock cannot be upgraded), so it may put or remove.
     */
    public void forEach(Consumer<? super V> consumer) {
        // HashMap defines no order, so values are visited in no particular order.
        read(() -> new ArrayList<>(map.values())).forEach(consumer);
    }
}
