package com.daltevex.gamecore.context;

import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.CameraService;
import com.daltevex.gamecore.service.RenderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages multiply contexts.
 * Keeps current context for each thread.
 */
public class ContextManager {

    private static ContextManager instance = null;

    /**
     * Every read and write of this map is synchronized on the map itself.
     */
    private final Map<Thread, Context> threads = new HashMap<>();

    private ContextManager() {
    }

    /**
     * Get singleton instance of context manager.
     *
     * @return context manager instance.
     */
    public static ContextManager getInstance() {
        if (instance == null) {
            synchronized (ContextManager.class) {
                if (instance == null) {
                    instance = new ContextManager();
                }
            }
        }
        return instance;
    }


    /**
     * Get service of class <clazz> from current context.
     * Throw exception if context for current thread not found.
     *
     * @param clazz class of service.
     * @param <T>   type of service.
     * @return service.
     */
    public static <T> T getService(Class<T> clazz) {
        Thread thread = Thread.currentThread();
        Context context = getCurrentContext();
        if (context == null) {
            // A missing context throws, but a missing service inside an existing context returns
            // null.
            throw new RuntimeException("No context for Thread \"" + thread.getName() + "\" and service " + clazz.getSimpleName() + ".");
        }
        return context.getService(clazz);
    }

    /**
     * Register context for current thread.
     *
     * @param context context.
     */
    public static void register(Context context) {
        register(Thread.currentThread(), context);
    }

    /**
     * Register current context for <thread>.
     *
     * @param thread thread.
     */
    public static void register(Thread thread) {
        // Binds the caller's current context to another thread and runs its registerServices
        // again, so a context that builds services there gets fresh instances.
        register(thread, getCurrentContext());
    }

    /**
     * Register <context> for <thread>.
     *
     * @param thread  thread.
     * @param context context.
     */
    public static void register(Thread thread, Context context) {
        setContext(thread, context);
        // The context is bound before registerServices runs, so code called during registration
        // already sees it as the thread's current context.
        context.registerServices();
    }

    /**
     * Unregister context and remove all its bindings.
     *
     * @param context context to unregister.
     */
    public static void unregister(Context context) {
        ContextManager cm = getInstance();
        synchronized (cm.threads) {
            // Matching threads are collected first and removed afterwards, because removing inside
            // forEach would modify the map while iterating it.
            List<Thread> toRemove = new ArrayList<>();
            cm.threads.forEach((th, c) -> {
                if (context.equals(c)) {
                    toRemove.add(th);
                }
            });
            toRemove.forEach(cm.threads::remove);
            // Runs while still holding the map lock, after all bindings are gone.
            context.dispose();
        }
    }

    /**
     * Set context for current thread.
     *
     * @param context context to register for current thread.
     */
    public static void setContext(Context context) {
        setContext(Thread.currentThread(), context);
    }

    /**
     * Set current context for <thread>.
     *
     * @param thread thread.
     */
    public static void setContext(Thread thread) {
        // Unlike register(Thread), this only binds and does not run registerServices again.
        setContext(thread, getCurrentContext());
    }

    /**
     * Set <context> for <thread.
     *
     * @param thread  thread.
     * @param context context.
     */
    public static void setContext(Thread thread, Context context) {
        ContextManager cm = getInstance();
        synchronized (cm.threads) {
            cm.threads.put(thread, context);
        }
    }

    /**
     * Get current context (for current thread).
     *
     * @return current context.
     */
    public static Context getCurrentContext() {
        ContextManager cm = getInstance();
        Context context;
        synchronized (cm.threads) {
            // Looks up only the calling thread; a thread that was never bound gets null.
            context = cm.threads.get(Thread.currentThread());
        }
        return context;
    }

    /**
     * Shortcut to get current GameConstantsService.
     */
    public static GameConstantsService getConstantsService() {
        return ContextManager.getService(GameConstantsService.class);
    }

    /**
     * Shortcut to get current RenderService.
     */
    public static RenderService getRenderService() {
        return ContextManager.getService(RenderService.class);
    }

    /**
     * Shortcut to get current AssetsService.
     */
    public static AssetsService getAssetsService() {
        return ContextManager.getService(AssetsService.class);
    }

    /**
     * Shortcut to get current CameraService.
     */
    public static CameraService getCameraService() {
        return ContextManager.getService(CameraService.class);
    }
}
