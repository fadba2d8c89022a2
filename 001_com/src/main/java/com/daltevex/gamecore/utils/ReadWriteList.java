package com.daltevex.gamecore.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

/**
 * List guarded by a read/write lock, so it can be filled from one thread while another reads it.
 */
public class ReadWriteList<T> {

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final List<T> list = new ArrayList<>();

    public void add(T element) {
        lock.writeLock().lock();

        try {
            list.add(element);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public boolean isEmpty() {
        lock.readLock().lock();

        try {
            return list.isEmpty();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Iterates a copy taken under the read lock, in insertion order. The consumer runs without the
     * lock, so it may add to this list; such additions are not visited by this call.
     */
    public void forEach(Consumer<? super T> consumer) {
        List<T> copy;
        lock.readLock().lock();

        try {
            copy = new ArrayList<>(list);
        } finally {
            lock.readLock().unlock();
        }

        copy.forEach(consumer);
    }
}
