/*
 * Checks that DefaultEventBusService delivers a posted event to a registered subscriber's
 * @Subscribe method and stops delivering after unregister. The event and subscriber classes are
 * public so the EventBus can reach their subscriber method.
 */
package com.daltevex.gamecore.service.defaultimpl;

import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.utils.LoggerUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DefaultEventBusServiceTest {

    public static class Damage {
        final long amount;

        Damage(long amount) {
            this.amount = amount;
        }
    }

    public static class DamageSubscriber {
        final List<Long> received = new ArrayList<>();

        /**
         * EventBus finds this method through the annotation. Its parameter type, Damage, selects
         * which posted events it receives.
         */
        @Subscribe
        public void onDamage(Damage damage) {
            received.add(damage.amount);
        }
    }

    @Test
    public void postedEventReachesSubscriberUntilUnregistered() {
        EventBusService bus = new DefaultEventBusService(LoggerUtil.getDefaultLogger());
        DamageSubscriber subscriber = new DamageSubscriber();

        bus.register(subscriber);
        // The assertions run right after posting, so the test needs delivery on the posting thread
        // before post returns.
        bus.post(new Damage(7));
        bus.unregister(subscriber);
        bus.post(new Damage(9));

        // Only the event posted while registered, with amount 7, may arrive. The one with 9 must
        // not.
        assertEquals(1, subscriber.received.size());
        assertEquals(7L, (long) subscriber.received.get(0));
    }
}
