/*
 * A plain void callback type; it does not extend java.util.concurrent.Executor.
 */
package com.daltevex.gamecore.utils;

/**
 * A piece of work with no arguments and no result, run later by whoever holds it.
 */
@FunctionalInterface
public interface Executor {
    void execute();
}
