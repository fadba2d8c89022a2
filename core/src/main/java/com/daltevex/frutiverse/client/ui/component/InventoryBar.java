/*
 * Medium bar showing the owner's used inventory capacity against its maximum capacity, with the
 * used amount as its text. It works with any inventory provider and reads the inventory again on
 * every call, so changes show on the next read.
 */
package com.daltevex.frutiverse.client.ui.component;

import com.daltevex.frutiverse.client.ui.UiConfig;
import com.daltevex.frutiverse.core.space.inventory.InventoryProvider;

public class InventoryBar extends MediumBar {

    private final InventoryProvider owner;

    public InventoryBar(InventoryProvider owner) {
        super("textures/ui/progressbar/brown.png", UiConfig.mediumBarWidth, UiConfig.mediumBarHeight);
        this.owner = owner;
    }

    @Override
    public float getMaximum() {
        return owner.getInventory().getMaxCapacity();
    }

    @Override
    public float getValue() {
        return owner.getInventory().getUsedCapacity();
    }

    @Override
    protected String getBarText() {
        return Integer.toString(owner.getInventory().getUsedCapacity());
    }
}
