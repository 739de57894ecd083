/*
 * Base for an instruction that receives a calendar item and a string under param_key, exposes both
 * through getters and declares no result.
 */
package com.zenravel.application.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mk_commons_plugin.entity.CalendarItem;

public abstract class AbstractClickOnCalendarItemCommand extends SimpleDataInstruction {

  @SimpleInstruction.Parameter(key = "calendar_item")
  private CalendarItem mCalendarItem;

  /**
   * Input with no setter in this class; subclasses read it through getParamKey.
   */
  @SimpleInstruction.Parameter(key = "param_key")
  private String mParamKey;

  public CalendarItem getCalendarItem() {
    return mCalendarItem;
  }

  public String getParamKey() {
    return mParamKey;
  }

}
