/*
 * A row holding a gun turret button and a flag button, both building from the same source. It
 * starts hidden and toggle flips its visibility.
 */
package com.daltevex.frutiverse.client.ui.component.building;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.net.protocol.building.BuildRequest;

/**
 * A tab of {@link BuildingButton building buttons}
 *
 */
public class BuildingTab extends Table {

    public BuildingTab(BuildRequest.Source source) {
        defaults().pad(UiConfig.margin);
        add(new BuildingButton(BuildingType.GUN_TURRET, source));
        add(new BuildingButton(BuildingType.FLAG, source));
        setVisible(false);
        // Integer division puts the left edge at the horizontal centre; a 1280-pixel-wide screen
        // gives x = 640.
        setX(Gdx.graphics.getWidth() / 2);
        // getPrefHeight is taken after both buttons are added, so the y offset matches the row's
        // real height.
        setY(getPrefHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isVisible()) {
            return;
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * It is the only shown way the tab becomes visible after construction.
     */
    public void toggle() {
        setVisible(!isVisible());
    }
}
