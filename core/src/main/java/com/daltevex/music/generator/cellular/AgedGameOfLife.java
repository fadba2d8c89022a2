/*
 * Game of Life rules on ageing cells. Live cells with two or three live neighbours survive and age
 * by one, and other live cells die. Dead cells with exactly three live neighbours are born at age
 * 1. The four conditions never overlap, so at most one matches a given cell, and the empty rule
 * comes last for cells that none of them cover.
 */
package com.daltevex.music.generator.cellular;

import com.daltevex.cellular.core.Cells;
import com.daltevex.cellular.core.MoorNeighborhood;
import com.daltevex.cellular.core.Rule;
import com.daltevex.cellular.core.Rules;

public class AgedGameOfLife extends Rules<AgeCell, Integer> {
    public AgedGameOfLife() {
        add(new GameOfLifeRule(false, true) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount < 2;
            }
        });
        add(new GameOfLifeRule(false, false) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount == 2 || aliveCount == 3;
            }
        });
        add(new GameOfLifeRule(false, true) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount > 3;
            }
        });
        add(new GameOfLifeRule(true, false) {
            @Override
            public boolean isApplicable(int aliveCount, int cellState) {
                return aliveCount == 3;
            }
        });
        add(new EmptyRule<>());
    }

    private abstract class GameOfLifeRule extends Rule<AgeCell, Integer> {
        /**
         * forDeadCell chooses which cells a rule can match, and killCell chooses whether it sets
         * state 0 or adds one to the age.
         */
        private final boolean forDeadCell;
        private final boolean killCell;

        private GameOfLifeRule(boolean forDeadCell, boolean killCell) {
            this.forDeadCell = forDeadCell;
            this.killCell = killCell;
        }

        private int getAliveCount(AgeCell cell, Cells<AgeCell, Integer> cells) {
            MoorNeighborhood<AgeCell, Integer> nh = cells.getMoorNeighborhood(cell);
            // Any neighbour that is not dead counts as alive, out of the eight Moore neighbours.
            return 8 - nh.getStateCount(AgeCell.DEAD_STATE);
        }

        abstract boolean isApplicable(int aliveCount, int cellState);

        @Override
        public boolean isApplicable(Cells<AgeCell, Integer> cells, AgeCell cell) {
            if (forDeadCell && !cell.isDead()) {
                return false;
            }
            if (!forDeadCell && cell.isDead()) {
                return false;
            }

            int alive = getAliveCount(cell, cells);
            return isApplicable(alive, cell.getState());
        }

        @Override
        public Integer apply(Cells<AgeCell, Integer> cells, AgeCell cell) {
            if (killCell) {
                return AgeCell.DEAD_STATE;
            }

            // For a birth, the dead state 0 becomes 1; survivors grow one older.
            return cell.getState() + 1;
        }
    }
}
