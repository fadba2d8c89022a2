/*
 * Pairs a JointObject with an optional callback typed to that joint; the one-argument constructor
 * leaves callback null.
 */
package com.daltevex.gamecore.world.object;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

import java.util.function.Consumer;

@Builder
@Getter
@AllArgsConstructor
public class JointInfo<T extends JointObject> {
    private T joint;
    private Consumer<T> callback;

    public JointInfo(T joint) {
        this.joint = joint;
    }
}
