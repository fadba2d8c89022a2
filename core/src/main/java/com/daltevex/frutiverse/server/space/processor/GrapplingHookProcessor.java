/*
 * Manages grappling hooks and the ropes joining them. Every event handler only queues work in
 * updates. execute runs that queue first, then attaches hooks whose hits were queued, and finally
 * reads each rope's joint reaction forces. Firing the main hook spawns two hooks, attaches the
 * second one to the firing fruit, then creates the rope and announces it. Firing the second hook
 * releases it, and destroy events remove ropes together with their hooks.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.hook.HookJoint;
import com.daltevex.frutiverse.core.space.object.hook.HookRope;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeRemove;
import com.daltevex.frutiverse.net.protocol.hook.HookRopeSpawn;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.physic.event.HookHit;
import com.daltevex.frutiverse.server.weapon.event.DestroyHookRope;
import com.daltevex.frutiverse.server.weapon.event.DestroyOwnerHookRopes;
import com.daltevex.frutiverse.server.weapon.event.FireMainHook;
import com.daltevex.frutiverse.server.weapon.event.FireSecondHook;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.Updates;
import com.daltevex.gamecore.world.object.JointInfo;
import com.daltevex.gamecore.world.object.SpawnInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class GrapplingHookProcessor implements Processor {

    private final float BREAK_FORCE = 0.020f;

    private final EventBusService eventBusService;
    private final SolarSystem system;

    /**
     * Ropes whose joints have been added, in creation order. RopeDestroyer relies on this order
     * for removeFirst.
     */
    private final List<HookRope> ropes = new ArrayList<>();
    private final Updates updates = new Updates();

    /**
     * Hits waiting to be attached, filled by work queued in onHookHit.
     */
    private final Set<HookHit> hookHits = new HashSet<>();

    public GrapplingHookProcessor(SolarSystem system) {
        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.system = system;

        this.eventBusService.register(this);
    }

    @Override
    public void execute(float timeStep) {
        // Runs the queued handler work first, so hits added to hookHits by it are handled in this
        // same step.
        updates.execute();

        hookHits.forEach(this::handleHookHit);
        hookHits.clear();

        handleForces(timeStep);
    }

    private void handleForces(float timeStep) {
        ropes.forEach(rope -> {
            rope.getMain().getReactionForce(timeStep);
            rope.getSecond().getReactionForce(timeStep);
        });
    }

    @Subscribe
    public void onHookHit(HookHit hit) {
        // Deferred so that hookHits is only changed inside execute.
        updates.add(() -> hookHits.add(hit));
    }

    private void handleHookHit(HookHit hit) {
        Hook hook = hit.getHook();
        // Only the first valid hit attaches. A hook that already has a target or is destroyed, or
        // a hit on a destroyed target, is ignored.
        if (hook.getTarget() != null || hook.isDestroyed() || hit.getTarget().isDestroyed()) {
            return;
        }

        // The target is set before the joint is queued, so a later hit on the same hook in this
        // step is rejected by the check above.
        hook.setTarget(hit.getTarget());
        if (hit.isRopeConnected()) {
            hook.getHookRope().connected();
        }

        // The hook keeps the joint once the system has created it; onFireSecondHook reads it back
        // from there.
        system.add(JointInfo.<HookJoint>builder()
                .joint(new HookJoint(hit))
                .callback(hook::setHookJoint)
                .build());

    }

    @Subscribe
    public void onFireMainHook(FireMainHook fire) {
        updates.add(() -> {
            // The owner id must resolve to a ServerFruit, since its location and position are read
            // below.
            ServerFruit fruit = (ServerFruit) system.getObject(fire.getOwnerId());

            Hook main = new Hook(fire.getOwnerId());
            Hook second = new Hook(fire.getOwnerId());

            SpawnInfo<Hook> mainInfo = SpawnInfo.<Hook>builder()
                    .gameObject(main)
                    .location(fire.getLocation())
                    .build();

            system.add(mainInfo);

            // The second hook spawns at the fruit. The rest is chained in its callback, so the
            // rope is built only once both hooks exist.
            SpawnInfo<Hook> secondInfo = SpawnInfo.<Hook>builder()
                    .gameObject(second)
                    .location(fruit.getLocation())
                    .callback(s -> {
                        // Attaches the second hook to the fruit straight away, bypassing the
                        // queue. false marks that no rope is connected yet.
                        HookHit hit = new HookHit(second, fruit, fruit.getPosition(), false);
                        handleHookHit(hit);

                        HookRope rope = new HookRope(fruit, main, second, fire.getRange());

                        JointInfo<HookRope> ropeInfo = JointInfo.<HookRope>builder()
                                .joint(rope)
                                .callback(r -> {
                                    // Only once the rope joint exists is the rope recorded, both
                                    // hooks linked to it, the fruit given the second hook, and
                                    // HookRopeSpawn posted.
                                    ropes.add(rope);
                                    main.setHookRope(rope);
                                    second.setHookRope(rope);
                                    fruit.setHook(second);

                                    eventBusService.post(HookRopeSpawn.builder()
                                            .id(rope.getId())
                                            .ownerId(fire.getOwnerId())
                                            .mainId(main.getId())
                                            .mainLocation(main.getLocation())
                                            .secondId(second.getId())
                                            .secondLocation(second.getLocation())
                                            .build()
                                    );
                                })
                                .build();

                        system.add(ropeInfo);
                    })
                    .build();

            system.add(secondInfo);
        });
    }

    @Subscribe
    public void onFireSecondHook(FireSecondHook fire) {
        updates.add(() -> {
            Fruit fruit = (Fruit) system.getObject(fire.getOwnerId());
            // Nothing happens if the fruit holds no hook, e.g. when it was already released.
            Hook second = fruit.getHook();
            if (second == null) {
                return;
            }
            HookJoint joint = second.getHookJoint();
            // The fruit lets go first. The hook is moved to the fire location only in the callback
            // after its joint is removed, so the joint never holds it at the new spot.
            fruit.setHook(null);
            second.disconnect();

            system.remove(joint, j -> {
                SpawnInfo<Hook> update = SpawnInfo.<Hook>builder()
                        .gameObject(second)
                        .location(fire.getLocation())
                        .build();
                system.update(update);
            });
        });
    }

    @Subscribe
    public void onDestroyOwnerHookRopes(DestroyOwnerHookRopes destroy) {
        updates.add(() -> {
            // Ropes are collected first and removed afterwards, because remove changes the list
            // being iterated.
            RopeDestroyer consumer = new RopeDestroyer(destroy);

            ropes.forEach(consumer);

            consumer.toRemove.forEach(this::remove);
        });
    }

    @Subscribe
    public void onDestroyHookRope(DestroyHookRope destroy) {
        updates.add(() -> remove(destroy.getRope()));
    }

    private void remove(HookRope rope) {
        // Clears the owner's hook only if it is this rope's second hook, so a newer hook stays.
        if (rope.getSecond().equals(rope.getOwner().getHook())) {
            rope.getOwner().setHook(null);
        }

        // Drops the rope from the list, removes its joint and both hooks, then posts
        // HookRopeRemove with the rope id.
        ropes.remove(rope);
        system.remove(rope);
        system.remove(rope.getMain());
        system.remove(rope.getSecond());

        eventBusService.post(new HookRopeRemove(rope.getId()));
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }

    /**
     * Picks out the ropes owned by the event's owner.
     */
    private class RopeDestroyer implements Consumer<HookRope> {

        private final DestroyOwnerHookRopes destroy;
        private final Set<HookRope> toRemove = new HashSet<>();

        private RopeDestroyer(DestroyOwnerHookRopes destroy) {
            this.destroy = destroy;
        }

        @Override
        public void accept(HookRope rope) {
            if (rope.getOwner().equals(destroy.getOwner())) {
                // With removeFirst, only the first matching rope in list order is kept, e.g. if
                // ropes A, B and C are all owned, only A is removed.
                if (destroy.isRemoveFirst()) {
                    if (toRemove.isEmpty()) {
                        toRemove.add(rope);
                    }
                } else {
                    toRemove.add(rope);
                }
            }
        }
    }
}
