package com.daltevex.frutiverse.core.space.object;

/**
 * Empty marker interface with no methods; each asteroid class shown implements it.
 */
public interface Extractable {
}
