/*
 * Horizontal slider whose track and knob sprites are sized from the screen width at construction
 * time. The preferred width and height, however, are fixed to UiConfig's medium size. The knob is
 * a quarter of the track height wide and exactly as tall as the track.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class MediumSlider extends Slider {
  public MediumSlider(float min, float max, float stepSize) {
    super(min, max, stepSize, false, createStyle());
  }

  /**
   * Returns the medium width rather than a width derived from the background drawable, so layout
   * ignores the sprite size computed in createStyle.
   */
  @Override
  public float getPrefWidth() {
    return UiConfig.mediumWidth;
  }

  @Override
  public float getPrefHeight() {
    return UiConfig.mediumHeight;
  }

  private static SliderStyle createStyle() {
    SliderStyle style = new SliderStyle();
    // Gdx.graphics.getWidth() returns an int, so the division by 8 is integer division before the
    // result becomes a float. For example, a width of 1285 gives 160, the height is then 40, and
    // the knob is 10 by 40.
    float width = Gdx.graphics.getWidth() / 8;
    float height = width / 4;
    style.background = new SpriteDrawable(createSprite("textures/ui/slider/background.png", width, height));
    style.knob = new SpriteDrawable(createSprite("textures/ui/slider/knob.png", height / 4, height));
    return style;
  }

  private static Sprite createSprite(String tex, float width, float height) {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture(tex));
    sprite.setSize(width, height);
    sprite.setOrigin(0, 0);
    return sprite;
  }
}
