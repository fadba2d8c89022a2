/*
 * Medium bar showing a fruit's experience points toward the next level, labelled with the fruit's
 * level and any unspent skill points; each value is read from the fruit's experiences on every
 * call.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.ui.UiConfig;

public class ExperiencesBar extends MediumBar {

    private final ClientFruit fruit;

    public ExperiencesBar(ClientFruit fruit) {
        super("textures/ui/progressbar/light_blue.png", UiConfig.mediumBarWidth, UiConfig.mediumBarHeight);
        this.fruit = fruit;
    }

    @Override
    public float getMaximum() {
        return fruit.getExperiences().getNexLevelPoints();
    }

    @Override
    public float getValue() {
        return fruit.getExperiences().getPoints();
    }

    @Override
    protected String getBarText() {
        // Level 3 with 2 skill points reads "3 (+2)"; with no skill points it reads just "3".
        String text = Integer.toString(fruit.getExperiences().getLevel());
        if (fruit.getExperiences().getSkillPoints() > 0) {
            text += " (+" + fruit.getExperiences().getSkillPoints() + ")";
        }
        return text;
    }
}
