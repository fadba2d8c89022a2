package com.daltevex.gamecore.service.defaultimpl;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.daltevex.gamecore.config.FontsConfig;
import com.daltevex.gamecore.service.AssetsService;

/**
 * No-op assets for running without graphics. Loading reports done at once, every font, texture,
 * atlas and asset getter returns null and every offset is 0. Callers that may run headless must
 * cope with null.
 */
public class HeadlessAssetsService implements AssetsService {
    public HeadlessAssetsService() {
        // do nothing
    }

    public void init(FontsConfig config) {
        // do nothing
    }

    /**
     * @return {@code true} if all loading is finished.
     */
    public boolean update(int timeLimitMillis) {
        // Always true, so a loop polling update until loading finishes ends on the first call.
        return true;
    }

    public void finishLoading() {
        // do nothing
    }

    public float getProgress() {
        // Reports complete, in step with update.
        return 1;
    }


    public void forceLoadTexture(String fileName) {
        // do nothing
    }

    /**
     * @return small font
     */
    public BitmapFont getSmallFont() {
        return null;
    }

    /**
     * @return small font y offset
     */
    public int getSmallFontOffset() {
        return 0;
    }

    /**
     * @return font
     */
    public BitmapFont getFont() {
        return null;
    }

    /**
     * @return font y offset
     */
    public int getFontOffset() {
        return 0;
    }

    /**
     * @return big font
     */
    public BitmapFont getBigFont() {
        return null;
    }

    /**
     * @return big font y offset
     */
    public int getBigFontOffset() {
        return 0;
    }

    /**
     * @return asset with given filename, <code>null</code> if it does not exists
     */
    public <T> T get(String fileName) {
        // Null for every name, the same result documented for a missing file.
        return null;
    }

    /**
     * @return texture with given filename, <code>null</code> if it does not exists
     */
    public Texture getTexture(String fileName) {
        return null;
    }

    /**
     * @return texture atlas with given atlas filename, <code>null</code> if it does not exists
     */
    public TextureAtlas getAtlas(String fileName) {
        return null;
    }

    @Override
    public void dispose() {
        // do nothing
    }


    @Override
    public void setTextureParameter(TextureLoader.TextureParameter textureParameter) {
        // Do nothing
    }
}
