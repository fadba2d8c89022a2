package com.daltevex.frutiverse.client.ui.event;

/**
 * Signal event to start firing
 */
public class StartFire {
}
