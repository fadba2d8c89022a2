/*
 * Builds a sprite from a texture fetched through the assets service. The sprite is sized to the
 * given width and height, and its origin is set to the bottom-left corner.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class ComponentUtil {
  private ComponentUtil() {
    // Utility class
  }

  public static Sprite createSprite(String tex, float width, float height) {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture(tex));
    sprite.setSize(width, height);
    sprite.setOrigin(0, 0);
    return sprite;
  }
}
