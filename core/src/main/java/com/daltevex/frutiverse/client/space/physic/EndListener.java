/*
 * Client end-contact listener that keeps the core behaviour unchanged.
 */
package com.daltevex.frutiverse.client.space.physic;

public class EndListener extends com.daltevex.frutiverse.core.space.physic.EndListener {
}
