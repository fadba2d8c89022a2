/*
 * A variant neighborhood that counts matching cells only along the center's row and column within
 * distance size, excluding the center. It visits 4*size positions instead of the full square, for
 * example 4 when the radius is 1.
 */
package com.daltevex.cellular.core;

public class NeumanNeighborhood<C extends Cell<T>, T> extends MoorNeighborhood<C, T> {

    NeumanNeighborhood(Cell<T> center, Cells<C, T> cells) {
        super(center, cells);
    }

    NeumanNeighborhood(Cell<T> center, Cells<C, T> cells, int size) {
        super(center, cells, size);
    }

    @Override
    public int getStateCount(T state) {
        int count = 0;
        for (int x = cx - size; x <= cx + size; x++) {
            if (cx == x) continue;
            if (cells.hasState(x, cy, state)) {
                count++;
            }
        }
        for (int y = cy - size; y <= cy + size; y++) {
            if (cy == y) continue;
            if (cells.hasState(cx, y, state)) {
                count++;
            }
        }
        return count;
    }
}
