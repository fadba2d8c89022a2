/*
 * Target screen size plus pixel/metre conversions derived from it and from the live window width.
 */
package com.daltevex.gamecore.config;

import com.badlogic.gdx.Gdx;

public class GameConstants {
    public float getTargetScreenWidthM() {
        return 10;
    }

    public int getTargetScreenWidthPx() {
        return 1366;
    }

    public int getTargetScreenHeightPx() {
        return 768;
    }

    public final float getTargetScreenHeightM() {
        // Keeps the target aspect ratio in metres: 768 / (1366 / 10) is about 5.62.
        return getTargetScreenHeightPx() / (getTargetScreenWidthPx() / getTargetScreenWidthM());
    }

    public final float getPxToM() {
        // Reads the current window width, so a 683-pixel window gives 10/683 metres per pixel.
        return getTargetScreenWidthM() / Gdx.graphics.getWidth();
    }

    public final float getMToPx() {
        return 1f / getPxToM();
    }

    public final float getScale() {
        return (float) Gdx.graphics.getWidth() / getTargetScreenWidthPx();
    }
}
