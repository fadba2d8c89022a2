/*
 * Application listener that prepares the cluster process and then keeps it registered with the
 * vortex. On create it turns on debug logging and registers ClusterContext with ContextManager.
 * Only after that does afterCreate look up services, which is why the order matters. The
 * application thread is then handed to the thread watcher, and a timer starts that registers with
 * the vortex every two seconds whenever the cluster is not connected. Arguments carries the
 * launcher's settings into ClusterService.register.
 */
package com.daltevex.frutiverse.cluster.core;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Timer;
import com.daltevex.frutiverse.cluster.core.context.ClusterContext;
import com.daltevex.frutiverse.cluster.service.ClusterService;
import com.daltevex.frutiverse.vortex.Config;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.net.client.ConnectionException;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.utils.LoggerUtil;

public class FrutiverseCluster extends ApplicationAdapter {
    private final Arguments arguments;

    public FrutiverseCluster(Arguments arguments) {
        this.arguments = arguments;
    }

    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        new World(Vector2.Zero, true);
        registerContext();
        afterCreate();
    }

    private void registerContext() {
        Context context = new ClusterContext();
        ContextManager.register(context);
    }

    private void afterCreate() {
        ThreadsWatcherService tws = ContextManager.getService(ThreadsWatcherService.class);
        // The callback given with the application thread exits the process with status 15.
        tws.add(Thread.currentThread(), () -> System.exit(15));
        Timer.Task registerTask = new Timer.Task() {
            @Override
            public void run() {
                try {
                    ClusterService clusterService = ContextManager.getService(ClusterService.class);
                    // This check turns the task into a reconnect loop. While connected, a tick
                    // does nothing; after a disconnect, register builds a fresh client.
                    if (!clusterService.isRegistered()) {
                        clusterService.register(arguments);
                    }
                } catch (ConnectionException e) {
                    // The failure is only logged; the next tick two seconds later tries again.
                    LoggerUtil.getDefaultLogger().error("Cannot register cluster");
                }
            }
        };
        // The task first runs with no delay and then repeats every 2 seconds for as long as the
        // timer runs.
        Timer.schedule(registerTask, 0, 2);
    }

    public static class Arguments {
        public String vortexUrl = "vortex.example";
        public int vortexPort = Config.VORTEX_PORT;
        public int maximumGames = 3;
        /**
         * No flag sets this field. Game server ports span [firstServerPort, firstServerPort + 2 *
         * maximumGames), so the defaults give 58110 to 58115.
         */
        public int firstServerPort = 58110;
    }
}
