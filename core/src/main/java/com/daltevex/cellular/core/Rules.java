/*
 * An ordered list of rules in which get returns the first applicable one in insertion order, or
 * null when none matches. EmptyRule applies to any cell and keeps its current state, so it works
 * as a fallback when added last.
 */
package com.daltevex.cellular.core;

import java.util.ArrayList;
import java.util.List;

public class Rules<C extends Cell<T>, T> {

    private final List<Rule<C, T>> rules = new ArrayList<>();

    public Rule<C, T> get(Cells<C, T> cells, C cell) {
        for (Rule<C, T> rule : rules) {
            if (rule.isApplicable(cells, cell)) {
                return rule;
            }
        }
        return null;
    }

    public void add(Rule<C, T> rule) {
        rules.add(rule);
    }

    public static class EmptyRule<C extends Cell<T>, T> extends Rule<C, T> {
        @Override
        public boolean isApplicable(Cells<C, T> cells, C cell) {
            return true;
        }

        @Override
        public T apply(Cells<C, T> cells, C cell) {
            return cell.getState();
        }
    }
}
