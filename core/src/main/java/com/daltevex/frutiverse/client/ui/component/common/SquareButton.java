/*
 * Button with empty text that shows one of two caller-supplied textures, each scaled by
 * ComponentUtil into a square whose side is the medium height. The result is a button as tall as
 * the other medium widgets.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class SquareButton extends TextButton {
  public SquareButton(String upTex, String downTex) {
    super("", createStyle(upTex, downTex));
  }

  private static TextButtonStyle createStyle(String upTex, String downTex) {
    AssetsService assetsService = ContextManager.getAssetsService();
    TextButtonStyle style = new TextButtonStyle();
    style.up = new SpriteDrawable(ComponentUtil.createSprite(upTex, UiConfig.mediumHeight, UiConfig.mediumHeight));
    style.down = new SpriteDrawable(ComponentUtil.createSprite(downTex, UiConfig.mediumHeight, UiConfig.mediumHeight));
    // A font is still set because TextButton builds a label from this style, and the label needs a
    // font even when its text is empty.
    style.font = assetsService.getFont();
    return style;
  }
}
