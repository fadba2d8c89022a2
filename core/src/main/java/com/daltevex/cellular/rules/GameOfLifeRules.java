/*
 * Builds Conway's Game of Life as an ordered IntRules set for given dead and alive state values.
 * Each GameOfLifeRule first checks that the cell's state matches the one it applies to, then
 * counts alive neighbors in the radius-1 Moore neighborhood and defers to its threshold test. The
 * matching rule returns a fixed next state. The final EmptyRule keeps every other cell unchanged,
 * for example a dead cell with 2 alive neighbors.
 */
package com.daltevex.cellular.rules;

import com.daltevex.cellular.IntCell;
import com.daltevex.cellular.IntRule;
import com.daltevex.cellular.IntRules;
import com.daltevex.cellular.core.Cells;
import com.daltevex.cellular.core.MoorNeighborhood;
import com.daltevex.cellular.core.Rules;

public class GameOfLifeRules {

    private final int deadState;
    private final int aliveState;

    public GameOfLifeRules(int deadState, int aliveState) {
        this.deadState = deadState;
        this.aliveState = aliveState;
    }

    public IntRules getRules() {
        IntRules rules = new IntRules();
        // An alive cell with fewer than 2 alive neighbors becomes dead.
        rules.add(new GameOfLifeRule(aliveState, deadState) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount < 2;
            }
        });
        // An alive cell with 2 or 3 alive neighbors stays alive; it is listed so such cells count
        // as matched rather than falling through.
        rules.add(new GameOfLifeRule(aliveState, aliveState) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount == 2 || aliveCount == 3;
            }
        });
        rules.add(new GameOfLifeRule(aliveState, deadState) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount > 3;
            }
        });
        // For a dead cell with 3 alive neighbors, the first three rules fail their state check and
        // this one turns it alive.
        rules.add(new GameOfLifeRule(deadState, aliveState) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount == 3;
            }
        });
        // Added last so every cell that no earlier rule matches keeps its state and rules.get
        // never returns null.
        rules.add(new Rules.EmptyRule<>());

        return rules;
    }

    private abstract class GameOfLifeRule extends IntRule {

        private final int applicableState;
        private final int nextState;

        private GameOfLifeRule(int applicableState, int nextState) {
            this.applicableState = applicableState;
            this.nextState = nextState;
        }

        /**
         * Counts neighbors holding the enclosing aliveState, not this rule's applicableState.
         */
        private int getAliveCount(IntCell cell, Cells<IntCell, Integer> cells) {
            MoorNeighborhood<IntCell, Integer> nh = cells.getMoorNeighborhood(cell);
            return nh.getStateCount(aliveState);
        }

        abstract boolean isApplicable(int aliveCount, int cellState);

        @Override
        public boolean isApplicable(Cells<IntCell, Integer> cells, IntCell cell) {
            // The Integer state is unboxed for this comparison, so a null cell state throws
            // NullPointerException here.
            if (cell.getState() != applicableState)
                return false;

            int alive = getAliveCount(cell, cells);
            return isApplicable(alive, cell.getState());
        }

        @Override
        public Integer apply(Cells<IntCell, Integer> cells, IntCell cell) {
            return nextState;
        }
    }
}
