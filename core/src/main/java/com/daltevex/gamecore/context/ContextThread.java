/*
 * Binds the creating thread's context to the new thread inside the constructor, which still runs
 * on the creator's thread, so the binding is in place before start().
 */
package com.daltevex.gamecore.context;

/**
 * Thread that shares the context of the thread creating it, so services can be looked up from
 * its run() once started. The context is only bound to the new thread, its services are not
 * registered again. Passed to Gdx.app.postRunnable, run() executes on the application thread
 * with that thread's own context instead.
 */
public class ContextThread extends Thread {

    public ContextThread() {
        ContextManager.setContext(this);
    }
}
