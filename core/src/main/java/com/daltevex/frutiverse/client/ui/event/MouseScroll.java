/*
 * Event carrying a mouse-wheel scroll amount, with Lombok-generated accessors and constructors.
 */
package com.daltevex.frutiverse.client.ui.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MouseScroll {

    private int amount;
}
