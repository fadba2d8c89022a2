/*
 * Medium bar for any game object's hit points against its starting hit points, with the current
 * hit points as its text. create picks the bar colour from the player's fraction rather than the
 * owner's, and places the bar at the bottom-left margin.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.world.object.GameObject;

public class HealthBar extends MediumBar {

    private static final String BCG_TEXTURE = "textures/ui/progressbar/background.png";

    private final GameObject owner;

    private HealthBar(GameObject owner, String forTex, float width, float height) {
        super(forTex, width, height);
        this.owner = owner;
    }

    @Override
    public float getMaximum() {
        return owner.getStartingHp();
    }

    @Override
    public float getValue() {
        return owner.getHp();
    }

    @Override
    protected String getBarText() {
        // Hit points are formatted with Long.toString, so the text shows whole numbers.
        return Long.toString(owner.getHp());
    }

    public static HealthBar create(GameObject owner) {
        SpaceService spaceService = ContextManager.getService(SpaceService.class);
        Fraction fraction = spaceService.getPlayerFraction();
        HealthBar bar = new HealthBar(owner, getTexture(fraction), UiConfig.mediumBarWidth, UiConfig.mediumBarHeight);
        // With the default margin of 10 this places the bar at (10, 10).
        bar.setPosition(UiConfig.margin, UiConfig.margin);
        return bar;
    }

    /**
     * Maps each of the player's fractions (pears, plums, none) to a foreground texture (green,
     * purple, orange).
     */
    private static String getTexture(Fraction fraction) {
        switch (fraction) {
            case PEARS: return "textures/ui/progressbar/green.png";
            case PLUMS: return "textures/ui/progressbar/purple.png";
            case NONE: return "textures/ui/progressbar/orange.png";
        }
        return null;
    }
}
