/*
 * A square icon button for one ship upgrade type. Its label shows "level/max", and a click posts
 * an upgrade request on the event bus. Clicking does not change the level here. The displayed
 * level changes only when setLevel is called, which ShipUpgrades does when a server response
 * arrives.
 */
package com.daltevex.frutiverse.client.ui.component.upgrade;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.ComponentUtil;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.net.protocol.upgrade.ShipUpgradeRequest;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.EventBusService;

public class ShipUpgrade extends TextButton {

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final ShipUpgradeType type;
    private int level;

    public ShipUpgrade(ShipUpgradeType type, int level) {
        // The style is built by a static method because it must exist before super() runs, when no
        // instance fields are set yet.
        super("", createStyle(type.getTexUp(), type.getTexDown()));
        this.type = type;
        setLevel(level);
        addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                requestUpgrade();
            }
        });
        // The label sits in the bottom-right corner, so the level text overlays the icon's corner.
        getLabel().setAlignment(Align.bottomRight);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The label width is reset on every draw to 90% of the icon size, which keeps the
        // bottom-right text inset slightly from the button's right edge.
        getLabel().setWidth(UiConfig.mediumHeight * 0.9f);
        super.draw(batch, parentAlpha);
    }

    public void setLevel(int level) {
        this.level = level;
        // For example, level 3 of a type with max level 5 shows "3/5".
        setText(level + "/" + type.getMaxLevel());
    }

    private void requestUpgrade() {
        // Only the type is sent. The resulting level comes back through ShipUpgradeResponse.
        eventBusService.post(new ShipUpgradeRequest(type));
    }

    /**
     * Both states use sprites of the same square mediumHeight size, so the button does not change
     * size when pressed.
     */
    private static TextButton.TextButtonStyle createStyle(String upTex, String downTex) {
        AssetsService assetsService = ContextManager.getAssetsService();
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = new SpriteDrawable(ComponentUtil.createSprite(upTex, UiConfig.mediumHeight, UiConfig.mediumHeight));
        style.down = new SpriteDrawable(ComponentUtil.createSprite(downTex, UiConfig.mediumHeight, UiConfig.mediumHeight));
        style.font = assetsService.getSmallFont();
        return style;
    }
}
