/*
 * Window size event: a Lombok value holding the new width and height.
 */
package com.daltevex.frutiverse.client.ui.event;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Posted when the window gets a new size.
 */
@Data
@AllArgsConstructor
public class WindowResize {
    private int width;
    private int height;
}
