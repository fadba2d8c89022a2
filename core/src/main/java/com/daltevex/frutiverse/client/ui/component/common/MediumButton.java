/*
 * Text button whose up and down images come from two medium textures, with its font taken from the
 * assets service. Each constructor call builds a fresh style through createStype, which gets its
 * sprites from createSprite. Each sprite is sized to UiConfig's medium width and height, and
 * SpriteDrawable takes its minimum size from the sprite. That sets how large the button wants to
 * be.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class MediumButton extends TextButton {
  public MediumButton(String text) {
    super(text, createStype());
  }

  private static TextButtonStyle createStype() {
    AssetsService assetsService = ContextManager.getAssetsService();
    TextButtonStyle style = new TextButtonStyle();
    style.up = new SpriteDrawable(createSprite("textures/ui/buttons/medium_up.png"));
    style.down = new SpriteDrawable(createSprite("textures/ui/buttons/medium_down.png"));
    style.font = assetsService.getFont();
    return style;
  }

  /**
   * Scales the texture to medium width by medium height whatever its pixel size, so both states of
   * the button have identical bounds.
   */
  private static Sprite createSprite(String tex) {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture(tex));
    sprite.setSize(UiConfig.mediumWidth, UiConfig.mediumHeight);
    sprite.setOrigin(0, 0);
    return sprite;
  }

}
