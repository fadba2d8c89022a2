/*
 * Tracks one resource amount against a capacity scaled by a pluggable multiplier; adding is capped
 * by free space, removing is not.
 */
package com.daltevex.frutiverse.core.space.inventory;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@SuppressWarnings("Duplicates")
public class Inventory {
    public interface CapacityMultiplier {
        float getMultiplier();
    }

    private int                 maxCapacity;
    private CapacityMultiplier   multiplier;
    @Getter
    private int                 cooper;

    public int getMaxCapacity() {
        // The cast truncates toward zero, so 10 × 0.55 gives 5.
        return (int) (maxCapacity * multiplier.getMultiplier());
    }

    public int getUsedCapacity() {
        return cooper;
    }

    public int getFreeCapacity() {
        return getMaxCapacity() - getUsedCapacity();
    }

    public void incCooper(int delta) {
        // With a maximum of 100 and 90 held, a delta of 30 adds only 10.
        cooper += Math.min(delta, getFreeCapacity());
    }

    public void decCooper(int delta) {
        cooper -= Math.max(delta, 0);
    }
}
