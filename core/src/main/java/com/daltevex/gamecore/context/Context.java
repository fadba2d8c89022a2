package com.daltevex.gamecore.context;

import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stores services.
 */
public class Context implements Disposable {

    /**
     * Lookups take the read lock and registration or clearing takes the write lock, so concurrent
     * reads never see the map mid-update.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Register necessary services.
     */
    public synchronized void registerServices() {
        // override if needed
    }

    /**
     * Get service of class <clazz>.
     *
     * @param clazz class of service.
     * @param <T>   type of service.
     * @return service.
     */
    public final <T> T getService(Class<T> clazz) {
        Object service;
        lock.readLock().lock();
        try {
            service = services.get(clazz);
        } finally {
            lock.readLock().unlock();
        }
        // Unchecked cast: the result is null when nothing is registered under exactly this class
        // key, since lookup is by key, not by subtype.
        return (T) service;
    }

    /**
     * Register service in context.
     *
     * @param clazz   service's class.
     * @param service service.
     * @param <T>     type of service.
     */
    public final <T> void registerService(Class<T> clazz, T service) {
        lock.writeLock().lock();
        try {
            // A second registration under the same class replaces the earlier service.
            services.put(clazz, service);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void dispose() {
        lock.writeLock().lock();
        try {
            // Only drops the references; the services themselves are not disposed here.
            services.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
