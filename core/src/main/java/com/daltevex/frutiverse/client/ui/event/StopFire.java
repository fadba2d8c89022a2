package com.daltevex.frutiverse.client.ui.event;

/**
 * Signal event to stop firing
 */
public class StopFire {
}
