/*
 * Facade over a GameConstants instance that forwards each dimension and scale query to it, and
 * records whether the application runs as a headless desktop app.
 */
package com.daltevex.gamecore.config;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class GameConstantsService {

    private final GameConstants gameConstants;

    private boolean headless;

    public GameConstantsService(GameConstants gameConstants) {
        this.gameConstants = gameConstants;

        // Read once at construction, so Gdx.app must already be set when this object is created,
        // and later changes are not picked up.
        this.headless = Gdx.app.getType() == Application.ApplicationType.HeadlessDesktop;
    }

    public boolean isHeadless() {
        return headless;
    }

    public GameConstants getGameConstants() {
        return gameConstants;
    }

    public float getTargetScreenWidthM() {
        return getGameConstants().getTargetScreenWidthM();
    }

    public int getTargetScreenWidthPx() {
        return getGameConstants().getTargetScreenWidthPx();
    }

    public int getTargetScreenHeightPx() {
        return getGameConstants().getTargetScreenHeightPx();
    }

    public float getTargetScreenHeightM() {
        return getGameConstants().getTargetScreenHeightM();
    }

    /**
     * Because these calls forward, subclass overrides of GameConstants methods take effect here.
     */
    public float getPxToM() {
        return getGameConstants().getPxToM();
    }

    public float getMToPx() {
        return getGameConstants().getMToPx();
    }

    public float getScale() {
        return getGameConstants().getScale();
    }
}
