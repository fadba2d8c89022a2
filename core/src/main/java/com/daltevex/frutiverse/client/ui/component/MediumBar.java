/*
 * Draws a text label centred over a ProgressBar of the same size. Subclasses act as the bar's
 * ValueProvider and may override getBarText. On each draw the bar is rendered before the label, so
 * the text sits on top of the fill.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.daltevex.gamecore.gui.component.NormalFontLabel;
import com.daltevex.gamecore.gui.component.ProgressBar;

public abstract class MediumBar extends NormalFontLabel implements ProgressBar.ValueProvider {

    private static final String BCG_TEXTURE = "textures/ui/progressbar/background.png";

    private final ProgressBar bar;

    public MediumBar(String forTex, float width, float height) {
        setSize(width, height);
        setAlignment(Align.center);

        bar = new ProgressBar(BCG_TEXTURE, forTex, width, height);
        bar.setValueProvider(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The text is fetched again every frame; the default empty string leaves only the bar
        // visible.
        setText(getBarText());
        bar.render(batch);
        bar.setPosition(getX(), getY());
        super.draw(batch, parentAlpha);
    }

    protected String getBarText() {
        return "";
    }
}
