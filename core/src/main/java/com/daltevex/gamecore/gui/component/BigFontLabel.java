/*
 * White label in the assets service's big font; each constructor call builds a new style, so the
 * service must be ready first.
 */
package com.daltevex.gamecore.gui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.daltevex.gamecore.context.ContextManager;

public class BigFontLabel extends Label {

    public BigFontLabel() {
        this(null);
    }

    public BigFontLabel(CharSequence text) {
        super(text, createStyle());
    }

    private static Label.LabelStyle createStyle() {
        return new Label.LabelStyle(ContextManager.getAssetsService().getBigFont(), Color.WHITE);
    }
}
