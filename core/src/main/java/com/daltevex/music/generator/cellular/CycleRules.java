/*
 * Cyclic automaton rule: a cell advances to its next state when three or more of its Moore
 * neighbours already hold that state; otherwise the empty rule applies.
 */
package com.daltevex.music.generator.cellular;

import com.daltevex.cellular.core.Cells;
import com.daltevex.cellular.core.MoorNeighborhood;
import com.daltevex.cellular.core.Rule;
import com.daltevex.cellular.core.Rules;

public class CycleRules extends Rules<CycleCell, Integer> {
    public CycleRules() {
        add(new Rule<CycleCell, Integer>() {
            @Override
            public boolean isApplicable(Cells<CycleCell, Integer> cells, CycleCell cell) {
                MoorNeighborhood<CycleCell, Integer> mn = cells.getMoorNeighborhood(cell);
                int nextState = cell.getNextState();
                // More than two means at least three neighbours; for example, state 4 moves to 0
                // once three neighbours are 0.
                return mn.getStateCount(nextState) > 2;
            }

            @Override
            public Integer apply(Cells<CycleCell, Integer> cells, CycleCell cycleCell) {
                return cycleCell.getNextState();
            }
        });
        add(new Rules.EmptyRule<>());
    }
}
