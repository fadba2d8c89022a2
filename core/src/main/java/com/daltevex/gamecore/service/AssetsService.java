/*
 * Contract for loading and looking up game assets. init prepares three font sizes with line
 * offsets and queues files, update advances queued loading in time-bounded steps until it reports
 * completion, and the get methods return loaded assets by file name.
 */
package com.daltevex.gamecore.service;

import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.daltevex.gamecore.config.FontsConfig;

public interface AssetsService {

    BitmapFont getSmallFont();

    int getSmallFontOffset();

    BitmapFont getFont();

    int getFontOffset();

    BitmapFont getBigFont();

    int getBigFontOffset();

    <T> T get(String fileName);

    Texture getTexture(String fileName);

    TextureAtlas getAtlas(String fileName);

    void init(FontsConfig fontsConfig);

    boolean update(int delta);

    void finishLoading();

    float getProgress();

    void forceLoadTexture(String texture);

    void dispose();

    void setTextureParameter(TextureLoader.TextureParameter textureParameter);
}
