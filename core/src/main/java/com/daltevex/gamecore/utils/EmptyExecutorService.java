/*
 * Implements the ExecutorService lifecycle with nothing behind it: execute discards each command,
 * and a single shutdown flag answers every state query.
 */
package com.daltevex.gamecore.utils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Executor service that runs nothing: submitted tasks are dropped instead of being rejected.
 * Swapped in after a real executor is shut down, so later sends go nowhere. A Future from submit
 * therefore never completes.
 */
public class EmptyExecutorService extends AbstractExecutorService {

    /**
     * volatile, so a shutdown on one thread is seen by isShutdown, isTerminated and
     * awaitTermination on another.
     */
    private volatile boolean shutdown = false;

    @Override
    public void execute(Runnable command) {
        // dropped
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdown = true;
        // Nothing is ever queued.
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return shutdown;
    }

    /**
     * Nothing ever runs, so it is terminated as soon as it is shut down.
     */
    @Override
    public boolean isTerminated() {
        return shutdown;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        // Never waits: returns true once shut down and false otherwise, whatever the timeout.
        return shutdown;
    }
}
