/*
 * Cell that cycles through STATES grey levels, using a shared colour table that is built lazily,
 * once.
 */
package com.daltevex.music.generator.cellular;

import com.badlogic.gdx.graphics.Color;

public class CycleCell extends ColorCell {
    public static int STATES = 5;
    private static Color[] colors;

    public CycleCell(int x, int y) {
        super(x, y);
    }

    @Override
    public void setState(Integer state) {
        // States at or above STATES are clamped to the last one.
        if (state >= STATES) {
            state = STATES - 1;
        }
        super.setState(state);
    }

    public int getNextState() {
        // Wraps round: with 5 states, state 4 is followed by 0.
        return (getState() + 1) % STATES;
    }

    @Override
    public Color getColor() {
        if (colors == null) {
            createColors();
        }

        return colors[getState()];
    }

    private void createColors() {
        synchronized (CycleCell.class) {
            if (colors == null) {
                colors = new Color[STATES];
                Color color = new Color(0.05f, 0.05f, 0.05f, 1.0f);
                // With 5 states the step is 0.16, so grey rises to 0.21, 0.37 and 0.53 for states
                // 0 to 2, then falls to 0.37 and 0.21. cpy is needed because add and sub change
                // color in place.
                float step = 0.8f / STATES;

                for (int i = 0; i < STATES; i++) {
                    if (i <= (STATES / 2)) {
                        colors[i] = color.add(step, step, step, 0).cpy();
                    } else {
                        colors[i] = color.sub(step, step, step, 0).cpy();
                    }
                }
            }
        }
    }
}
