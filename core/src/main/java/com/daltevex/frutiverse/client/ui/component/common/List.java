/*
 * Extends the scene2d list with a style built from the assets service. addItem and setItems do not
 * change the items directly: each hands a task to an Updates object, and draw runs those tasks
 * before the superclass draws. Changes made through these methods therefore take effect only once
 * draw calls execute.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.util.ListUtils;
import com.daltevex.gamecore.util.Updates;

public class List<T> extends com.badlogic.gdx.scenes.scene2d.ui.List<T> {
  private final Updates updates = new Updates();

  public List() {
    super(createStyle());
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    // Runs the pending tasks first, so the frame that follows draws the items they added or
    // replaced.
    updates.execute();
    super.draw(batch, parentAlpha);
  }

  public void addItem(T item) {
    updates.add(() -> getItems().add(item));
  }

  private static ListStyle createStyle() {
    AssetsService assetsService = ContextManager.getAssetsService();
    ListStyle style = new ListStyle();
    style.font = assetsService.getFont();
    // The selection highlight uses the texture at its natural size, since the sprite is never
    // resized here.
    style.selection = new SpriteDrawable(new Sprite(assetsService.getTexture("textures/ui/list/selection.png")));
    return style;
  }

  private static Sprite createSelectionSprite() {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture("textures/ui/list/selection.png"));
    sprite.setSize(2, 2);
    return sprite;
  }

  public void setItems(java.util.List<T> list) {
    updates.add(() -> setItems(ListUtils.getOptions(list)));
  }
}
