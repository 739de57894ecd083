/*
 * Lists the scopes a variable can live in, each paired with the text used for it in definition
 * JSON.
 */
package com.zenravel.plugin.context.model;

public enum ScopeTypeEnum {

  /**
   * The text for MODULE is "view", so getScopeType("module") yields UNKNOW.
   */
  MODULE("view"),
  PERSISTENT("persistent"),
  APPLICATION("application"),
  CELL("cell"),
  ACTION("action"),
  SCRIPT("script"),
  MANUAL("manual"),
  UNKNOW("");

  private final String value;

  ScopeTypeEnum(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Does an exact, case-sensitive match on the text. A null or unmatched string falls through to
   * UNKNOW, for example "View" or "Script".
   */
  public static ScopeTypeEnum getScopeType(String scope) {
    for (ScopeTypeEnum ste : ScopeTypeEnum.values()) {
      if (ste.getValue().equals(scope)) {
        return ste;
      }
    }
    return UNKNOW;
  }
}
