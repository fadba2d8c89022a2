/*
 * Sets up a touchpad style whose background and knob are sprites over two UI textures taken from
 * the assets service.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class MoveTouchpadStyle extends Touchpad.TouchpadStyle {

    private final AssetsService assetsService = ContextManager.getAssetsService();

    private final GameConstantsService constantsService = ContextManager.getConstantsService();

    public MoveTouchpadStyle() {
        Sprite bcg = new Sprite(assetsService.getTexture("textures/ui/touch_bcg.png"));
        Sprite knob = new Sprite(assetsService.getTexture("textures/ui/touch_knob.png"));

        background = new SpriteDrawable(bcg);
        // The qualifier is needed because the local variable knob hides the inherited knob field.
        this.knob = new SpriteDrawable(knob);
    }
}
