/*
 * Medium text field that accepts only digit characters through DigitsOnlyFilter.
 */
package com.daltevex.frutiverse.client.ui.component.common;

public class MediumNumberField extends MediumTextField {
  public MediumNumberField() {
    setTextFieldFilter(new TextFieldFilter.DigitsOnlyFilter());
  }
}
