/*
 * The contract for a transition: a test of whether it applies to a cell, and the next state it
 * produces.
 */
package com.daltevex.cellular.core;

public abstract class Rule<C extends Cell<T>, T> {

    public abstract boolean isApplicable(Cells<C, T> cells, C cell);

    public abstract T apply(Cells<C, T> cells, C cell);
}
