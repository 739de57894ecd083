/*
 * Base for an instruction that takes a string value and a Price, and declares two results: value,
 * under the same key as the input, and price_updated. Subclasses read the inputs through getters
 * and store both outputs through their setters.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Price;

public abstract class AbstractDecrementValueCommand extends SimpleDataInstruction {

  @SimpleInstruction.Parameter(key = "value")
  private String mValue;

  @SimpleInstruction.Parameter(key = "price")
  private Price mPrice;

  /**
   * Shares the key value with the parameter but is a separate field, so getValue never returns
   * what setResultValue stores.
   */
  @SimpleInstruction.Result(key = "value")
  private String mResultValue;

  @SimpleInstruction.Result(key = "price_updated")
  private Price mResultPriceUpdated;

  public String getValue() {
    return mValue;
  }

  public Price getPrice() {
    return mPrice;
  }

  public String getResultValue() {
    return mResultValue;
  }

  public void setResultValue(String pResultValue) {
    this.mResultValue = pResultValue;
  }

  public Price getResultPriceUpdated() {
    return mResultPriceUpdated;
  }

  public void setResultPriceUpdated(Price pResultPriceUpdated) {
    this.mResultPriceUpdated = pResultPriceUpdated;
  }

}
