/*
 * Stores a width-by-height grid of cells indexed as [x][y]. Each cell is built reflectively
 * through the cell class's (int, int) constructor and seeded with the default state. State reads
 * and writes wrap coordinates around the edges through NormalizedCoordinates, which lets
 * neighborhood counting look past the border, while getCell indexes directly. forEach and toString
 * both walk row by row from y = 0, with x varying fastest.
 */
package com.daltevex.cellular.core;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.function.Consumer;

public class Cells<C extends Cell<T>, T> {

    private final int width;
    private final int height;
    private final C[][] cells;

    protected final Class<C> cellClass;

    public Cells(int width, int height, T defaultState, Class<C> cellClass) {
        this.width = width;
        this.height = height;
        this.cellClass = cellClass;
        // Array.newInstance builds a C[width][height], so the first index is x; the cast is needed
        // because a generic array cannot be created directly.
        cells = (C[][]) Array.newInstance(cellClass, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                cells[x][y] = createCell(x, y);
                cells[x][y].setState(defaultState);
            }
        }
    }

    /**
     * The cell class must have a public constructor taking (int x, int y); any reflective failure
     * is rethrown as an unchecked RuntimeException.
     */
    protected C createCell(int x, int y) {
        try {
            return cellClass.getConstructor(int.class, int.class)
                    .newInstance(x, y);
        } catch (InstantiationException
                | IllegalAccessException
                | NoSuchMethodException
                | InvocationTargetException e) {
            throw new RuntimeException("Cannot create Cell", e);
        }
    }

    public int size() {
        return width * height;
    }

    public void setState(int x, int y, T state) {
        NormalizedCoordinates coord = new NormalizedCoordinates(x, y);
        cells[coord.x][coord.y].setState(state);
    }

    public T getState(int x, int y) {
        NormalizedCoordinates coord = new NormalizedCoordinates(x, y);
        return cells[coord.x][coord.y].getState();
    }

    /**
     * Objects.equals lets both the stored state and the queried state be null without throwing.
     */
    public boolean hasState(int x, int y, T state) {
        return Objects.equals(getState(x, y), state);
    }

    /**
     * This lookup does not wrap, so x must lie in 0..width-1 and y in 0..height-1, or an
     * ArrayIndexOutOfBoundsException follows.
     */
    public C getCell(int x, int y) {
        return cells[x][y];
    }

    public void forEach(Consumer<C> consumer) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                consumer.accept(cells[x][y]);
            }
        }
    }

    public MoorNeighborhood<C,T> getMoorNeighborhood(C cell) {
        return new MoorNeighborhood<C,T>(cell, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                sb.append(cells[x][y].getStateChar());
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Wraps by at most one width or height: with width 10, x = -1 becomes 9 and x = 10 becomes 0,
     * but x = -11 stays -1 and then fails the array index.
     */
    private class NormalizedCoordinates {
        public final int x, y;

        public NormalizedCoordinates(int x, int y) {
            if (x < 0) {
                x += width;
            }
            if (x >= width) {
                x -= width;
            }
            if (y < 0) {
                y += height;
            }
            if (y >= height) {
                y -= height;
            }
            this.x = x;
            this.y = y;
        }
    }
}
