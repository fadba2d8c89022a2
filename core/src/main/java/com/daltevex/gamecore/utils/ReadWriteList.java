/*
 * Puts one ArrayList behind ReadWriteGuarded: add takes the write lock, while isEmpty and the copy
 * made by forEach take the read lock.
 */
package com.daltevex.gamecore.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * List guarded by a read/write lock, so it can be filled from one thread while another reads it.
 */
public class ReadWriteList<T> extends ReadWriteGuarded {

    private final List<T> list = new ArrayList<>();

    public void add(T element) {
        write(() -> list.add(element));
    }

    public boolean isEmpty() {
        return read(list::isEmpty);
    }

    /**
     * Iterates a copy taken under the read lock, in insertion order. The consumer runs without the
     * lock, so it may add to this list; such additions are not visited by this call.
     */
    public void forEach(Consumer<? super T> consumer) {
        // Each call copies the whole list, so the read lock is held only for the copy, not while
        // the consumer runs.
        read(() -> new ArrayList<>(list)).forEach(consumer);
    }
}
