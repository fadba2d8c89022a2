/*
 * Checkbox without a label whose off and on images are square sprites from the assets service.
 * createCheckBoxStyle sizes both images through createSprite before the superclass constructor
 * receives the style.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class MediumCheckBox extends CheckBox {

  public MediumCheckBox() {
    super(null, createCheckBoxStyle());
  }

  private static CheckBoxStyle createCheckBoxStyle() {
    // The medium height is used for both sides, so each image is square and as tall as the other
    // medium widgets.
    float size = UiConfig.mediumHeight;
    CheckBoxStyle style = new CheckBoxStyle();
    style.font = ContextManager.getAssetsService().getFont();
    style.checkboxOff = new SpriteDrawable(createSprite("textures/ui/checkbox/off.png", size));
    style.checkboxOn = new SpriteDrawable(createSprite("textures/ui/checkbox/on.png", size));
    return style;
  }

  private static Sprite createSprite(String tex, float size) {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture(tex));
    sprite.setSize(size, size);
    sprite.setOrigin(0, 0);
    return sprite;
  }
}
