/*
 * Wraps a HashSet the way the other ReadWrite collections wrap theirs: each call takes the
 * matching lock once, and iteration works on a copy.
 */
package com.daltevex.gamecore.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Set guarded by a read/write lock: readers run together, while add and remove run alone.
 */
public class ReadWriteSet<T> extends ReadWriteGuarded {

    private final Set<T> set = new HashSet<>();

    public void add(T element) {
        write(() -> set.add(element));
    }

    public void remove(T element) {
        // Removing an absent element changes nothing, as does adding one that is already present;
        // neither call reports which happened.
        write(() -> set.remove(element));
    }

    public boolean contains(T element) {
        return read(() -> set.contains(element));
    }

    public boolean isEmpty() {
        return read(set::isEmpty);
    }

    /**
     * Iterates a copy taken under the read lock. The consumer runs without the lock (a read lock
     * cannot be upgraded), so it may add or remove, e.g. a failed send that disconnects.
     */
    public void forEach(Consumer<? super T> consumer) {
        // Elements are visited in HashSet order, which is not defined.
        read(() -> new ArrayList<>(set)).forEach(consumer);
    }
}
