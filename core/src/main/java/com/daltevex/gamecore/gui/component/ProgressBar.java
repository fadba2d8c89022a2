/*
 * Bar made of two sprites of equal size, pinned at their bottom-left corner. Each render first
 * rescales the foreground horizontally from the value provider, then draws the background and the
 * foreground on top, so the foreground's width shows the fill. Position and rotation are applied
 * to both sprites so they stay aligned.
 */
package com.daltevex.gamecore.gui.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class ProgressBar {
    protected final AssetsService assetsService = ContextManager.getAssetsService();

    private final float width;

    private final float height;

    private final Sprite background;

    private final Sprite foreground;

    private ValueProvider valueProvider;

    private float x;

    private float y;

    public ProgressBar(String bcgTex, String forTex, float width, float height) {
        this.width = width;
        this.height = height;

        background = createSprite(bcgTex);
        foreground = createSprite(forTex);
    }

    public void render(Batch batch) {
        update();
        background.draw(batch);
        foreground.draw(batch);
    }

    private void update() {
        float progress = 1f;
        if (valueProvider != null) {
            // Fill is value over maximum: 30 of 120 gives 0.25, a quarter-width foreground; with
            // no provider the bar is full.
            progress = valueProvider.getValue() / valueProvider.getMaximum();
        }
        foreground.setScale(progress, 1f);
    }

    private Sprite createSprite(String tex) {
        Sprite sprite = new Sprite(assetsService.getTexture(tex));
        sprite.setSize(width, height);
        // Putting the origin at the corner makes scaling shrink toward the left edge and makes
        // rotation pivot there; setOriginBasedPosition then places that corner at x, y.
        sprite.setOrigin(0f, 0f);
        return sprite;
    }

    public void setPosition(float x, float y) {
        // Stored only to answer getX and getY.
        this.x = x;
        this.y = y;
        background.setOriginBasedPosition(x, y);
        foreground.setOriginBasedPosition(x, y);
    }

    public void setRotation(float angle) {
        background.setRotation(angle);
        foreground.setRotation(angle);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Sprite getBackground() {
        return background;
    }

    public Sprite getForeground() {
        return foreground;
    }

    public void setValueProvider(ValueProvider valueProvider) {
        this.valueProvider = valueProvider;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public interface ValueProvider {
        float getMaximum();

        float getValue();
    }
}
