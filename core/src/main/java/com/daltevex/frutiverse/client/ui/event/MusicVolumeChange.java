/*
 * Event carrying a new music volume as an integer.
 */
package com.daltevex.frutiverse.client.ui.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MusicVolumeChange {

    private int volume;
}
