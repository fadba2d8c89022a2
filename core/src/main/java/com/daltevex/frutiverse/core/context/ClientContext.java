/*
 * Builds the client's service registry on top of the shared defaults from the superclass, adding
 * client-side services such as config, multiplayer, music, camera following and a thread watcher.
 * Registration order matters: each constructor pulls its dependencies from the container with
 * getService, so a service must be registered before any line that fetches it. EventBusService,
 * RenderService, CameraService and GameConstantsService are never registered here, so the code
 * relies on the super call to have put them in place.
 */
package com.daltevex.frutiverse.core.context;

import com.daltevex.frutiverse.client.service.CameraPositionUpdater;
import com.daltevex.frutiverse.client.service.ClientConfigService;
import com.daltevex.frutiverse.client.service.MultiplayerManagementService;
import com.daltevex.frutiverse.client.service.MusicService;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.service.VortexService;
import com.daltevex.frutiverse.client.service.defaultimpl.DefaultCameraPositionUpdater;
import com.daltevex.frutiverse.client.service.defaultimpl.DefaultMultiplayerManagementService;
import com.daltevex.frutiverse.client.service.defaultimpl.DefaultMusicService;
import com.daltevex.frutiverse.client.service.defaultimpl.DefaultSpaceService;
import com.daltevex.frutiverse.client.service.defaultimpl.DefaultVortexService;
import com.daltevex.frutiverse.server.service.ServerManagementService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultServerManagementService;
import com.daltevex.gamecore.config.GameConstants;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.DefaultContext;
import com.daltevex.gamecore.service.CameraService;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.service.ThreadsWatcherService;
import com.daltevex.gamecore.service.defaultimpl.DefaultThreadsWatcherService;

public class ClientContext extends DefaultContext {
    public ClientContext(GameConstants gameConstants) {
        super(gameConstants);
    }

    /**
     * Runs under the context's monitor, so two threads cannot register into the same context at
     * the same time.
     */
    @Override
    public synchronized void registerServices() {
        // Must come first, because the lines below fetch the base services that this call
        // supplies.
        super.registerServices();
        registerService(ThreadsWatcherService.class, new DefaultThreadsWatcherService());
        // The config service is a shared singleton, not a new object, and it has to be registered
        // before the multiplayer, vortex and music services, which read it from the container.
        registerService(ClientConfigService.class, ClientConfigService.getInstance());
        // Whatever thread calls registerServices is handed to the watcher with a callback that
        // ends the JVM with exit status 14.
        getService(ThreadsWatcherService.class).add(Thread.currentThread(), () -> System.exit(14));
        registerService(MultiplayerManagementService.class, new DefaultMultiplayerManagementService(getService(EventBusService.class), getService(RenderService.class), getService(ClientConfigService.class)));
        registerService(SpaceService.class, new DefaultSpaceService());
        registerService(ServerManagementService.class, new DefaultServerManagementService());
        registerService(VortexService.class, new DefaultVortexService(getService(ClientConfigService.class)));
        // SpaceService is registered two lines above, so the camera updater receives that same
        // instance.
        registerService(CameraPositionUpdater.class, new DefaultCameraPositionUpdater(getService(CameraService.class), getService(SpaceService.class), getService(GameConstantsService.class), getService(RenderService.class)));
        registerService(MusicService.class, new DefaultMusicService(getService(ClientConfigService.class), getService(EventBusService.class)));
    }
}
