package com.daltevex.frutiverse.core.space.inventory;

/**
 * Implemented by objects that hold an Inventory.
 */
public interface InventoryProvider {
    Inventory getInventory();
}
