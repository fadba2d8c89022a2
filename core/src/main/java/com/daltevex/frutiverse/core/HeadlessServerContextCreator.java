/*
 * Builds the headless contexts that a server asks for through ServerConfiguration.ContextCreator.
 * Each create() call unregisters the context made by the previous call, builds and registers a new
 * HeadlessServerContext, and adds the shared ThreadsWatcherService to it. disposeContext()
 * unregisters the context made most recently.
 */
package com.daltevex.frutiverse.core;

import com.daltevex.frutiverse.core.context.HeadlessServerContext;
import com.daltevex.frutiverse.server.ServerConfiguration;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.ThreadsWatcherService;

public class HeadlessServerContextCreator implements ServerConfiguration.ContextCreator {
    private final ThreadsWatcherService threadsWatcher;
    private Context context;

    public HeadlessServerContextCreator(ThreadsWatcherService threadsWatcher) {
        this.threadsWatcher = threadsWatcher;
    }

    @Override
    public Context create() {
        // When the server restarts and calls create() again, this drops the old context from
        // ContextManager so that it does not stay registered next to the new one.
        if (context != null) {
            ContextManager.unregister(context);
        }
        context = new HeadlessServerContext();
        context.registerServices();
        // The one watcher given to the constructor is registered into every context this creator
        // makes.
        context.registerService(ThreadsWatcherService.class, threadsWatcher);
        return context;
    }

    @Override
    public void disposeContext() {
        ContextManager.unregister(context);
    }
}
