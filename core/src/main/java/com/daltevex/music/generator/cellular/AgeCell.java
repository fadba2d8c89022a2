/*
 * Cell whose state counts its age, with 0 meaning dead, and which has one colour per age.
 */
package com.daltevex.music.generator.cellular;

import com.badlogic.gdx.graphics.Color;

public class AgeCell extends ColorCell {
    public static final int DEAD_STATE = 0;

    private Color[] colors = new Color[]{
            Color.valueOf("101c3dff"),
            Color.valueOf("f0e51fff"),
            Color.valueOf("bff01fff"),
            Color.valueOf("61f01fff"),
            Color.valueOf("1ff07aff"),
            Color.valueOf("1fd4f0ff"),
            Color.valueOf("1f6ff0ff"),
            Color.valueOf("571ff0ff"),
    };

    public AgeCell(int x, int y) {
        super(x, y);
    }

    @Override
    public void setState(Integer state) {
        // Clamps the age to 7, the last colour index, so getColor stays inside the array and old
        // cells keep the final colour.
        super.setState(Math.min(state, colors.length - 1));
    }

    @Override
    public Color getColor() {
        return colors[getState()];
    }

    public boolean isDead() {
        return getState() == DEAD_STATE;
    }
}
