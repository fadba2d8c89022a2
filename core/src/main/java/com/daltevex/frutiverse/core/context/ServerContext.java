/*
 * Builds a server's service registry on top of the shared DefaultContext services, adding a thread
 * watcher, server management and the space, snapshot, controller and score chain. The event bus
 * comes from the superclass call, so that call has to run first. The space service feeds the
 * snapshot service, and the snapshot service feeds the controller service, so the three must be
 * registered in that order. Unlike the client, it adds no thread to the watcher.
 */
package com.daltevex.frutiverse.core.context;

import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.ScoreService;
import com.daltevex.frutiverse.server.service.ServerManagementService;
import com.daltevex.frutiverse.server.service.SnapshotService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultControllerService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultScoreService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultServerManagementService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultSnapshotService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultSpaceService;
import com.daltevex.gamecore.config.GameConstants;
import com.daltevex.gamecore.context.DefaultContext;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.service.defaultimpl.DefaultThreadsWatcherService;

public class ServerContext extends DefaultContext {
    public ServerContext(GameConstants gameConstants) {
        super(gameConstants);
    }

    @Override
    public synchronized void registerServices() {
        // Supplies the EventBusService that the later constructors fetch.
        super.registerServices();
        registerService(ThreadsWatcherService.class, new DefaultThreadsWatcherService());

        // Held in a local so the same instance is registered and also passed to the snapshot
        // service.
        SpaceService spaceService = new DefaultSpaceService(getService(EventBusService.class));
        registerService(SpaceService.class, spaceService);
        registerService(ServerManagementService.class, new DefaultServerManagementService());
        registerService(SnapshotService.class, new DefaultSnapshotService(spaceService,
                getService(EventBusService.class)));
        // Must follow the snapshot registration, because it fetches that service from the
        // container.
        registerService(ControllerService.class, new DefaultControllerService(getService(SnapshotService.class)));
        registerService(ScoreService.class, new DefaultScoreService(getService(EventBusService.class)));
    }
}
