/*
 * Supplies the current snapshot object that SnapshotThread broadcasts each step.
 */
package com.daltevex.frutiverse.server.net;

public interface SnapshotProvider<T> {
    T getSnapshot();
}
