/*
 * Abstract libGDX application base that hooks a game-specific Context into ContextManager and
 * drives the render service. On create it sets the log level, builds a Box2D World, registers the
 * subclass's context, sets up the assets service with the fonts config and the render service with
 * its config, then calls afterCreate. Each frame passes the delta time to the render service and
 * can pause it on Escape or Back. Resize and dispose reach the services through ContextManager.
 */
package com.daltevex.gamecore;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.config.FontsConfig;
import com.daltevex.gamecore.config.GameConstants;
import com.daltevex.gamecore.config.RenderServiceConfig;
import com.daltevex.gamecore.context.Context;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.RenderService;
import com.daltevex.gamecore.utils.LoggerUtil;

public abstract class DalteVexGame extends ApplicationAdapter {
    private final Logger log = LoggerUtil.getDefaultLogger();

    /**
     * Kept by initServices so render need not look it up each frame; it is null until create has
     * run.
     */
    private RenderService renderService;

  /**
   * Create an instance of context to be attached to the manager
   *
   * @return context to attach
   */
    protected abstract Context createContext();

  /**
   * Initiate new context and attach it to the ContextManager
   */
    private void registerContext() {
        Context context = createContext();
        ContextManager.register(context);
    }

    protected void initServices() {
        AssetsService assetsService = ContextManager.getAssetsService();
        assetsService.init(getFontsConfig());

        renderService = ContextManager.getRenderService();
        renderService.init(getRenderServiceConfig());
    }

    /**
     * Method invoked after the game is initialized.
     */
    protected void afterCreate() {
    }

    @Override
    public void render() {
        float timeStep = Gdx.graphics.getDeltaTime();
        renderService.render(timeStep);
        // Checked after rendering, so the frame in which the key is pressed is still drawn;
        // isKeyJustPressed reports a key once per press, not while held.
        if (pauseOnEscapeKey() && (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyJustPressed(Input.Keys.BACK))) {
            renderService.pause();
        }
    }

    @Override
    public void create() {
        Gdx.app.setLogLevel(getDefaultLogLevel());
        new World(Vector2.Zero, true);
        registerContext();
        // Must come after registerContext, since the services are fetched from ContextManager once
        // the subclass's context is registered.
        initServices();
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        AssetsService assetsService = ContextManager.getAssetsService();
        assetsService.dispose();
    }

    @Override
    public void resize(int width, int height) {
        ContextManager.getService(RenderService.class).resize(width, height);
    }

    protected abstract GameConstants getApplicationConstants();

    protected abstract RenderServiceConfig getRenderServiceConfig();

    protected FontsConfig getFontsConfig() {
        return new FontsConfig();
    }

    protected int getDefaultLogLevel() {
        return Logger.DEBUG;
    }

    protected boolean pauseOnEscapeKey() {
        return false;
    }
}
