/*
 * A grid cell at fixed coordinates that holds a current and a pending state; toggleState promotes
 * the pending state and clears it, so a step is double-buffered.
 */
package com.daltevex.cellular.core;

import lombok.Getter;
import lombok.Setter;

public class Cell<T> {

    @Getter
    @Setter
    private T state, newState;

    public final int x, y;

    public Cell(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void toggleState() {
        setState(newState);
        setNewState(null);
    }

    /**
     * A null current state makes this throw NullPointerException, so it relies on every cell being
     * seeded with a non-null state.
     */
    public String getStateChar() {
        return state.toString();
    }
}
