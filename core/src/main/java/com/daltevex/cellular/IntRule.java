/*
 * Binds the abstract rule type to IntCell cells that hold Integer states.
 */
package com.daltevex.cellular;

import com.daltevex.cellular.core.Rule;

public abstract class IntRule extends Rule<IntCell, Integer> {
}
