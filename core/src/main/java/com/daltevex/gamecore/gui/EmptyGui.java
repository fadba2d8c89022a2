/*
 * A concrete GUI with no actors of its own, using every default.
 */
package com.daltevex.gamecore.gui;

public class EmptyGui extends AbstractGui {
    
}
