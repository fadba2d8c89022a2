/*
 * Single-line text field with white text, a medium-sized background and a cursor scaled to the
 * medium height. createStyle combines sprites from createSprite and createCursor into a style. The
 * preferred size overrides then fix the field at UiConfig's medium width and height, whatever text
 * it holds.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class MediumTextField extends TextField {

  public MediumTextField() {
    super(null, createStyle());
  }

  /**
   * Returns a constant, so the field neither grows nor shrinks with its text.
   */
  @Override
  public float getPrefWidth() {
    return UiConfig.mediumWidth;
  }

  @Override
  public float getPrefHeight() {
    return UiConfig.mediumHeight;
  }

  private static TextFieldStyle createStyle() {
    AssetsService assetsService = ContextManager.getAssetsService();
    TextFieldStyle style = new TextFieldStyle();
    style.font = assetsService.getFont();
    style.fontColor = Color.WHITE;
    style.background =
            new SpriteDrawable(createSprite("textures/ui/textfield/medium_background.png", UiConfig.mediumWidth,
                    UiConfig.mediumHeight));
    // TextField places text inside the background's left and right widths, so text starts and is
    // clipped one margin in from each edge.
    style.background.setLeftWidth(UiConfig.margin);
    style.background.setRightWidth(UiConfig.margin);
    // The cursor keeps the texture's proportions instead of being stretched to a fixed width.
    style.cursor = new SpriteDrawable(createCursor("textures/ui/textfield/medium_cursor.png", UiConfig.mediumHeight));
    return style;
  }

  private static Sprite createSprite(String tex, float width, float height) {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture(tex));
    sprite.setSize(width, height);
    sprite.setOrigin(0, 0);
    return sprite;
  }

  /**
   * Derives the width from the texture's own aspect ratio. For example, a 4 by 32 texture scaled
   * to a height of 48 gets a factor of 1.5 and a width of 6.
   */
  private static Sprite createCursor(String tex, float height) {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture(tex));
    // Scale the cursor to the given height, keeping its aspect ratio
    float width = sprite.getWidth() * (height / sprite.getHeight());
    sprite.setSize(width, height);
    sprite.setOrigin(0, 0);
    return sprite;
  }
}
