/*
 * Callback for a click on a list item, with its tap count.
 */
package com.daltevex.frutiverse.client.ui.component.common.listview;

public interface ItemClickListener<T> {

    void clicked(T item, int tapCount);
}
