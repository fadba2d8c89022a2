package com.daltevex.frutiverse.core.space.object;

/**
 * Reports a damage amount, as a long, for any implementer.
 */
public interface DamageProvider {
    long getDamage();
}
