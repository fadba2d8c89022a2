/*
 * Fixes the generic grid cell to Integer states, keeping its coordinate constructor.
 */
package com.daltevex.cellular;

import com.daltevex.cellular.core.Cell;

public class IntCell extends Cell<Integer> {

    public IntCell(int x, int y) {
        super(x, y);
    }

}
