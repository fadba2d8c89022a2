/*
 * Loading screen that advances the asset service by a 20 ms budget each frame and draws a centered
 * logo until the queue is done, then runs the callback. It has a single empty GUI and leaves input
 * untouched.
 */
package com.daltevex.gamecore.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.gui.EmptyGui;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.utils.Executor;

public class SplashScreen extends AbstractScreen {

    private final AssetsService assetsService;
    private final Executor callback;

    private final Sprite logo;

    public SplashScreen(Executor callback, SpriteBatch guiBatch) {
        super(guiBatch);
        this.assetsService = ContextManager.getAssetsService();
        this.callback = callback;
        this.logo = createLogo();
    }

    private Sprite createLogo() {
        Sprite logo = new Sprite(new Texture("gamecore/textures/splashscreen/logo.png"));
        // The scale is the logo width over the shorter screen side; for example, a 512 px logo on
        // 1280×720 gives 512/720 ≈ 0.71.
        float scale = logo.getWidth() / Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        logo.setScale(scale);
        logo.setOriginCenter();
        logo.setOriginBasedPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);
        return logo;
    }

    @Override
    protected Class<? extends AbstractGui>[] getGuis() {
        return new Class[]{EmptyGui.class};
    }

    /**
     * Left empty so the parent's show does not set an input processor.
     */
    @Override
    public void show() {
    }

    @Override
    public void render(float timeStep) {
        super.render(timeStep);

        if (assetsService.update(20)) {
            // On the frame that loading completes, the logo is not drawn.
            callback.execute();
        } else {
            float progress = assetsService.getProgress();
            updateProgress(progress);
            guiBatch.begin();
            logo.draw(guiBatch);
            guiBatch.end();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Receives the asset manager's progress as a fraction from 0 to 1 on each unfinished frame.
     */
    protected void updateProgress(float progress) {
        //to be overridden
    }
}
