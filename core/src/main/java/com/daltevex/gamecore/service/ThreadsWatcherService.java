package com.daltevex.gamecore.service;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.gamecore.utils.Executor;

/**
 * Watches threads and runs a callback once a watched thread has died.
 */
public interface ThreadsWatcherService extends Disposable {

    /**
     * Starts watching the thread; the executor runs once when the thread is found dead.
     */
    void add(Thread thread, Executor executor);

    /**
     * Stops watching the thread without running its executor.
     */
    void remove(Thread thread);
}
