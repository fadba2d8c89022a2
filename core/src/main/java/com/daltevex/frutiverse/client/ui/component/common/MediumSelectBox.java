/*
 * Select box styled from three textures that are all scaled to UiConfig's medium size. createStyle
 * builds one list style for the dropdown rows and one scroll pane style for the popup. It then
 * puts both inside the select box style together with the closed-box background and the shared
 * font. Each select box gets its own style objects.
 */
package com.daltevex.frutiverse.client.ui.component.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

public class MediumSelectBox<T> extends SelectBox<T> {

  public MediumSelectBox() {
    super(createStyle());
  }

  private static SelectBoxStyle createStyle() {
    AssetsService assetsService = ContextManager.getAssetsService();

    com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle listStyle =
            new com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle();
    listStyle.font = assetsService.getFont();
    // The highlight drawn behind the selected row in the dropdown.
    listStyle.selection = new SpriteDrawable(createSprite("textures/ui/selectbox/selection.png"));
    // The list reads the selection drawable's left width as padding, so each row's text is inset
    // by the margin from the highlight's left edge.
    listStyle.selection.setLeftWidth(UiConfig.margin);

    ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
    // Background of the scrolling popup that holds the dropdown list.
    scrollStyle.background = new SpriteDrawable(createSprite("textures/ui/selectbox/scroll_background.png"));

    SelectBoxStyle style = new SelectBoxStyle();
    style.font = assetsService.getFont();
    style.background = new SpriteDrawable(createSprite("textures/ui/selectbox/background.png"));
    // The closed box insets the selected item's text by this left width, which keeps it clear of
    // the background's edge.
    style.background.setLeftWidth(UiConfig.margin);
    style.listStyle = listStyle;
    style.scrollStyle = scrollStyle;
    return style;
  }

  private static Sprite createSprite(String tex) {
    AssetsService assetsService = ContextManager.getAssetsService();
    Sprite sprite = new Sprite(assetsService.getTexture(tex));
    sprite.setSize(UiConfig.mediumWidth, UiConfig.mediumHeight);
    sprite.setOrigin(0, 0);
    return sprite;
  }
}
