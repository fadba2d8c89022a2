/*
 * Publish/subscribe contract for one context: objects register to receive posted events and
 * unregister to stop receiving them.
 */
package com.daltevex.gamecore.service;

/**
 * Publishes events to the subscribers of a context. Subscribers mark their handlers with
 * greenrobot's {@code @Subscribe}.
 */
public interface EventBusService {

    void post(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);
}
