/*
 * Lets an object report which team it belongs to.
 */
package com.daltevex.frutiverse.core.fraction;

public interface FractionProvider {
    Fraction getFraction();
}
