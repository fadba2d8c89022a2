/*
 * Advances a grid of cells by one generation per step call, taking each cell's rule from an
 * ordered rule list. Every cell's next state is written to its pending slot before any cell is
 * toggled. As a result, all rules in a generation read only the previous generation's states.
 */
package com.daltevex.cellular.core;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class CellularAutomaton<C extends Cell<T>, T> {

    private final Cells<C, T> cells;
    private final Rules<C, T> rules;

    private int generation = 0;

    public CellularAutomaton(Cells<C, T> cells, Rules<C, T> rules) {
        this.cells = cells;
        this.rules = rules;
    }

    public int getGeneration() {
        return generation;
    }

    public void setState(int x, int y, T state) {
        cells.setState(x, y, state);
    }

    public T getState(int x, int y) {
        return cells.getState(x, y);
    }

    public int step() {
        generation++;
        // An AtomicInteger serves as a mutable counter because a lambda can only capture
        // effectively final locals.
        AtomicInteger changes = new AtomicInteger(0);
        cells.forEach(cell -> {
            // rules.get yields null when no rule applies, so the rule set has to contain one that
            // matches every cell.
            Rule<C, T> rule = rules.get(cells, cell);
            T oldState = cell.getState();
            T newState = rule.apply(cells, cell);
            cell.setNewState(newState);
            if (!Objects.equals(oldState, newState)) {
                changes.incrementAndGet();
            }
        });
        // Promoting the states only after the whole first pass keeps updated cells from
        // influencing neighbors within the same generation.
        cells.forEach(Cell::toggleState);
        return changes.get();
    }

    public C getCell(int x, int y) {
        return cells.getCell(x, y);
    }

    public Cells<C, T> getCells() {
        return cells;
    }
}
