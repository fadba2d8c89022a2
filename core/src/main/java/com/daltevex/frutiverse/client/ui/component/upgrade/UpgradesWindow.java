/*
 * A centred popup table with a background, a title, the upgrades scroll area and a Close button.
 * It starts hidden. open() shows it, sizes it and centres it on the screen, while close() only
 * hides it, so the window keeps its size and position until the next open. dispose() passes on to
 * the upgrades panel so it unsubscribes from the event bus.
 */
package com.daltevex.frutiverse.client.ui.component.upgrade;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.client.ui.component.common.MediumButton;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.component.BigFontLabel;
import com.daltevex.gamecore.service.AssetsService;

public class UpgradesWindow extends Table implements Disposable {

    private boolean vis;
    private final AssetsService assetsService = ContextManager.getAssetsService();
    private SpriteDrawable background;
    private BigFontLabel title;
    private MediumButton close;
    private ShipUpgrades upgrades;

    public UpgradesWindow() {
        // Padding set through defaults applies to the title, the upgrades area and the close
        // button, all added below.
        this.defaults().pad(UiConfig.margin);
        background = new SpriteDrawable(new Sprite(assetsService.getTexture("textures/ui/upgrades/background.png")));
        background(background);

        title = new BigFontLabel("Upgrades");
        close = new MediumButton("Close");
        // Creating the panel reads the player's current upgrade levels and subscribes to
        // responses.
        upgrades = ShipUpgrades.create();
        // The window starts hidden and has no size set until open() is called.
        close();
        add(title).row();
        // grow lets the upgrades area take all the space left between the title and the button.
        add(upgrades).grow().row();
        add(close);

        close.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Returns early so that nothing, including the background, is drawn while the window is
        // hidden.
        if (!isVisible()) {
            return;
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        super.drawBackground(batch, parentAlpha, x, y);
    }

    public void open() {
        setVisible(true);
        setSize(UiConfig.upgradesWindowWidth, UiConfig.upgradesWindowHeight);
        // Centred using the back-buffer size. For example, a 1280×720 screen with an 800×600
        // window gives x = 240 and y = 60.
        setPosition((float) Gdx.graphics.getWidth() / 2 - getWidth() / 2,
                    (float) Gdx.graphics.getHeight() / 2 - getHeight() / 2);
    }

    public void close() {
        setVisible(false);
    }

    @Override
    public void dispose() {
        // Without this call the upgrades panel stays registered on the event bus after the window
        // is gone.
        upgrades.dispose();
    }
}
