/*
 * Counts how many cells around a center hold a given state, over the square of radius size
 * (default 1), skipping the center itself. Only the center's coordinates are kept, and lookups go
 * through Cells.hasState, so they wrap across the grid edges.
 */
package com.daltevex.cellular.core;

public class MoorNeighborhood<C extends Cell<T>, T> {

    final Cells<C,T> cells;
    final int size;
    final int cx, cy;

    MoorNeighborhood(Cell<T> center, Cells<C,T> cells) {
        this(center, cells, 1);
    }

    MoorNeighborhood(Cell<T> center, Cells<C,T> cells, int size) {
        if (size < 1) {
            throw new IllegalArgumentException("Dimension must be positive number.");
        }
        this.cells = cells;
        this.size = size;
        this.cx = center.x;
        this.cy = center.y;
    }

    public int getStateCount(T state) {
        int count = 0;
        // With radius 1, the loops visit 9 positions and can count at most 8.
        for (int y = cy - size; y <= cy + size; y++) {
            for (int x = cx - size; x <= cx + size; x++) {
                if (cx == x && cy == y) continue;
                if (cells.hasState(x, y, state)) {
                    count++;
                }
            }
        }
        return count;
    }
}
