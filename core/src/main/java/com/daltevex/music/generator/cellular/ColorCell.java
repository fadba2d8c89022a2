/*
 * Integer-state grid cell that also supplies the colour used to draw it.
 */
package com.daltevex.music.generator.cellular;

import com.badlogic.gdx.graphics.Color;
import com.daltevex.cellular.IntCell;

public abstract class ColorCell extends IntCell {
    public ColorCell(int x, int y) {
        super(x, y);
    }

    public abstract Color getColor();
}
