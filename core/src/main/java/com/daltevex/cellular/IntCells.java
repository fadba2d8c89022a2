/*
 * An Integer-state grid of IntCell that passes IntCell.class so the parent can build every cell
 * reflectively.
 */
package com.daltevex.cellular;

import com.daltevex.cellular.core.Cells;

public class IntCells extends Cells<IntCell, Integer> {

    public IntCells(int width, int height, Integer defaultState) {
        super(width, height, defaultState, IntCell.class);
    }

}
