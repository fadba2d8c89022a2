/*
 * Progress bar showing the boost energy of the player's ship, filled by the current energy over
 * the maximum energy.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.ProgressBar;

public class BoostBar extends ProgressBar implements ProgressBar.ValueProvider {
    private static final String BCG_TEXTURE = "textures/ui/progressbar/background.png";
    private static final String FOREGROUND_TEXTURE = "textures/ui/progressbar/yellow.png";

    private final Ship owner;

    /**
     * Private so instances come from create; registering itself as the value provider makes the
     * base bar read getMaximum and getValue from this class.
     */
    private BoostBar(Ship owner, float width, float height) {
        super(BCG_TEXTURE, FOREGROUND_TEXTURE, width, height);
        this.owner = owner;
        setValueProvider(this);
    }

    @Override
    public void render(Batch batch) {
        super.render(batch);
    }

    @Override
    public float getMaximum() {
        return owner.getBoost().getMaxEnergy();
    }

    @Override
    public float getValue() {
        return owner.getBoost().getEnergy();
    }

    /**
     * Looks up the player ship once, so the bar stays bound to that ship even if the service later
     * returns a different one.
     */
    public static BoostBar create() {
        SpaceService spaceService = ContextManager.getService(SpaceService.class);
        return new BoostBar(spaceService.getPlayerShip(), UiConfig.boostBarWidth, UiConfig.boostBarHeight);
    }

}
