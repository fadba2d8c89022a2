/*
 * Fills a Context with the default set of services built from the supplied game constants.
 * ContextManager.register binds the context to a thread and then calls registerServices, so these
 * services become reachable through the ContextManager shortcuts.
 */
package com.daltevex.gamecore.context;

import com.daltevex.gamecore.config.GameConstants;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.CameraService;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.service.defaultimpl.DefaultAssetsService;
import com.daltevex.gamecore.service.defaultimpl.DefaultCameraService;
import com.daltevex.gamecore.service.defaultimpl.DefaultEventBusService;
import com.daltevex.gamecore.service.defaultimpl.DefaultRenderService;
import com.daltevex.gamecore.utils.LoggerUtil;

public class DefaultContext extends Context {

    private final GameConstants gameConstants;

    public DefaultContext(GameConstants gameConstants) {
        this.gameConstants = gameConstants;
    }

    @Override
    public synchronized void registerServices() {
        // Each instance is stored under its service class, so ContextManager.getService with that
        // class returns it. EventBusService has no shortcut getter. Calling this again replaces
        // every entry with new instances.
        registerService(GameConstantsService.class, new GameConstantsService(gameConstants));
        registerService(AssetsService.class, new DefaultAssetsService(null));
        registerService(CameraService.class, new DefaultCameraService());
        registerService(RenderService.class, new DefaultRenderService());
        registerService(EventBusService.class, new DefaultEventBusService(LoggerUtil.getDefaultLogger()));
    }
}
