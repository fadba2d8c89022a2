/*
 * An ordered rule list specialised for IntCell cells and Integer states.
 */
package com.daltevex.cellular;

import com.daltevex.cellular.core.Rules;

public class IntRules extends Rules<IntCell, Integer> {
}
