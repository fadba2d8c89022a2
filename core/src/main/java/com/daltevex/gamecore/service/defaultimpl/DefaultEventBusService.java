/*
 * Adapts greenrobot EventBus to EventBusService. post, register and unregister delegate straight
 * to a bus built in the constructor, and the inner BusLogger maps the bus's java.util.logging
 * levels onto the libGDX Logger's error, info and debug methods.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.service.EventBusService;
import org.greenrobot.eventbus.EventBus;

import java.util.logging.Level;

/**
 * Event bus service backed by its own greenrobot EventBus, so each context has separate
 * subscribers. Events are delivered on the posting thread. Exceptions thrown by subscribers are
 * caught by the bus and logged through the given logger.
 */
public class DefaultEventBusService implements EventBusService {

    private final Logger log;
    private final EventBus eventBus;

    public DefaultEventBusService(Logger log) {
        // Must be set before the bus is built, since BusLogger reads it from whichever thread the
        // bus logs on.
        this.log = log;
        // Events are posted whether or not anything listens, so an event with no subscriber is
        // neither logged nor turned into a NoSubscriberEvent.
        this.eventBus = EventBus.builder()
                .logger(new BusLogger())
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .build();
    }

    @Override
    public void post(Object event) {
        eventBus.post(event);
    }

    @Override
    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    @Override
    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

    /**
     * Passes the bus's messages to the logger: WARNING and SEVERE as errors, INFO as info and
     * finer levels as debug.
     */
    private class BusLogger implements org.greenrobot.eventbus.Logger {

        @Override
        public void log(Level level, String msg) {
            // Levels are compared by intValue, so levels in between fall by severity; e.g. CONFIG
            // (700) is below INFO (800) and goes to debug, while WARNING (900) and above go to
            // error.
            if (level.intValue() >= Level.WARNING.intValue()) {
                log.error(msg);
            } else if (level.intValue() >= Level.INFO.intValue()) {
                log.info(msg);
            } else {
                log.debug(msg);
            }
        }

        @Override
        public void log(Level level, String msg, Throwable th) {
            if (level.intValue() >= Level.WARNING.intValue()) {
                log.error(msg, th);
            } else {
                // Below WARNING only the throwable's toString is appended to the text, not its
                // stack trace, and the two-argument overload then chooses between info and debug.
                log(level, msg + ": " + th);
            }
        }
    }
}
