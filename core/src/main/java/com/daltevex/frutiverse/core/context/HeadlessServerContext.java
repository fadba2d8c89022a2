/*
 * Builds the service registry for a server with no display, using headless assets and rendering
 * and a default event bus. It extends the bare Context, not DefaultContext, so no base services
 * come from a superclass and every service is registered here. The event bus is registered first
 * because the space, snapshot and score services all fetch it. The single space service instance
 * is then passed straight into the snapshot service.
 */
package com.daltevex.frutiverse.core.context;

import com.daltevex.frutiverse.server.service.ControllerService;
import com.daltevex.frutiverse.server.service.ScoreService;
import com.daltevex.frutiverse.server.service.SnapshotService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultControllerService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultScoreService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultSnapshotService;
import com.daltevex.frutiverse.server.service.defaultimpl.DefaultSpaceService;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.service.defaultimpl.DefaultEventBusService;
import com.daltevex.gamecore.service.defaultimpl.HeadlessAssetsService;
import com.daltevex.gamecore.service.defaultimpl.HeadlessRenderService;
import com.daltevex.gamecore.utils.LoggerUtil;

public class HeadlessServerContext extends Context {
    /**
     * No super call is made, so this method is the only source of services for this context.
     */
    @Override
    public synchronized void registerServices() {
        registerService(AssetsService.class, new HeadlessAssetsService());
        registerService(RenderService.class, new HeadlessRenderService());
        registerService(EventBusService.class, new DefaultEventBusService(LoggerUtil.getDefaultLogger()));
        // Kept in a local so the snapshot service gets this exact object rather than fetching it
        // back from the container.
        SpaceService spaceService = new DefaultSpaceService(getService(EventBusService.class));
        registerService(SpaceService.class, spaceService);
        registerService(SnapshotService.class, new DefaultSnapshotService(spaceService, getService(EventBusService.class)));
        // Depends on the snapshot service registered on the line above.
        registerService(ControllerService.class, new DefaultControllerService(getService(SnapshotService.class)));
        registerService(ScoreService.class, new DefaultScoreService(getService(EventBusService.class)));
    }
}
