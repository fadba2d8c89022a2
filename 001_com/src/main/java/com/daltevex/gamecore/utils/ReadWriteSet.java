package com.daltevex.gamecore.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

/**
 * Set guarded by a read/write lock: readers run together, while add and remove run alone.
 */
public class ReadWriteSet<T> {

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private final Set<T> set = new HashSet<>();

    public void add(T element) {
        lock.writeLock().lock();

        try {
            set.add(element);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void remove(T element) {
        lock.writeLock().lock();

        try {
            set.remove(element);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public boolean contains(T element) {
        lock.readLock().lock();

        try {
            return set.contains(element);
        } finally {
            lock.readLock().unlock();
        }
    }

    public boolean isEmpty() {
        lock.readLock().lock();

        try {
            return set.isEmpty();
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Iterates a copy taken under the read lock. The consumer runs without the lock (a read lock
     * cannot be upgraded), so it may add or remove, e.g. a failed send that disconnects.
     */
    public void forEach(Consumer<? super T> consumer) {
        List<T> copy;
        lock.readLock().lock();

        try {
            copy = new ArrayList<>(set);
        } finally {
            lock.readLock().unlock();
        }

        copy.forEach(consumer);
    }
}
