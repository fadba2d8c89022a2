/*
 * Buffers items in insertion order and drops them once they are older than the retention time or
 * the size cap is passed. Each add stamps the item with the current time; update() then trims
 * expired items from the head, and add() trims the head on overflow. Equal items share one time
 * entry, so a repeat add moves the stored time of every copy forward.
 */
package com.daltevex.gamecore.utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

public class TimedBuffer<T> {
    private final int maxSize;

    private final long retention;

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private LinkedList<T> items = new LinkedList<>();

    /**
     * Keyed by item equality, so it holds one time per distinct item, not one per list entry.
     */
    private Map<T, Long> times = new HashMap<>();

    /**
     * With no size cap and a 5 second retention, items leave only through update() or clear().
     */
    public TimedBuffer() {
        this(Integer.MAX_VALUE, 5000);
    }

    public TimedBuffer(int maxSize, int retention) {
        this.maxSize = maxSize;
        this.retention = retention;
    }

    public void add(T item) {
        lock.writeLock().lock();

        try {
            items.add(item);
            times.put(item, getCurrentTime());
            // Each add grows the list by one, so a single removal brings it back to maxSize.
            if (items.size() > maxSize) {
                // remove takes out the first equal item, which is the head.
                remove(items.getFirst());
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Takes no lock itself; callers must already hold the write lock. A later copy of the item
     * keeps the time entry.
     */
    protected void remove(T item) {
        items.remove(item);
        if (!items.contains(item)) {
            times.remove(item);
        }
    }

    public void forEach(Consumer<T> action) {
        lock.readLock().lock();

        try {
            items.forEach(action);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Must be called periodically; nothing expires on its own between calls.
     */
    public void update() {
        lock.writeLock().lock();

        try {
            long current = getCurrentTime();

            while (!items.isEmpty()) {
                T item = items.getFirst();
                long time = times.get(item);
                // With a retention of 5000 and an item stamped at 1000, it is removed at 6001 but
                // kept at 6000.
                if (time + retention < current) {
                    remove(item);
                } else {
                    // Stops at the first item that is still fresh and relies on head items being
                    // the oldest; a repeated add refreshes the head copy's time, so it blocks
                    // removal of everything behind it.
                    return;
                }
            }
        }  finally {
            lock.writeLock().unlock();
        }
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public void clear() {
        lock.writeLock().lock();

        try {
            items.clear();
            times.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
