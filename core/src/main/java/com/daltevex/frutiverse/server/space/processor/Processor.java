/*
 * A unit of per-step server work that can be disposed.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.badlogic.gdx.utils.Disposable;

public interface Processor extends Disposable {
    void execute(float timeStep);
}
