/*
 * Gives subclasses read and write wrappers that run a supplier under the shared or the exclusive
 * half of one ReentrantReadWriteLock and return its result.
 */
package com.daltevex.gamecore.utils;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

/**
 * Base of the collections guarded by a read/write lock: readers run together, while writers run
 * alone.
 */
abstract class ReadWriteGuarded {

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    protected <R> R read(Supplier<R> action) {
        lock.readLock().lock();

        // The lock is taken before try, so a lock() that fails is never followed by an unlock;
        // finally releases the lock even when the action throws.
        try {
            return action.get();
        } finally {
            lock.readLock().unlock();
        }
    }

    protected <R> R write(Supplier<R> action) {
        lock.writeLock().lock();

        try {
            return action.get();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
