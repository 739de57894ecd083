package com.zenravel.plugin.context.model;

public enum ObjectTypeEnum {

  STRING("String"),
  NUMBER("Number"),
  LOCATION("Location"),
  DATE("Date"),
  IMAGE("Image"),
  LINK("Link"),
  BOOLEAN("Boolean"),
  HTML("Html"),
  ENTITY("Entity"), // association to a content entity
  REFERENT("Referent"), //Association to a content referent
  @Deprecated
  COLLECTION("Collection"), // Old COllection HashTable
  MAP("Map"), // Equivalent to Hashtable Json Object
  ARRAY("Array"), // like a list , have dynamic keys
  /**
   * Fallback returned by getObjectType for any text that matches no other value.
   */
  UNDEFINED("");

  private final String value;

  ObjectTypeEnum(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  /**
   * Exact, case-sensitive match on the stored value: "String" gives STRING, but "string" or null
   * gives UNDEFINED.
   */
  public static ObjectTypeEnum getObjectType(String type) {
    for (ObjectTypeEnum ote : ObjectTypeEnum.values()) {
      if (ote.getValue().equals(type)) {
        return ote;
      }
    }
    return UNDEFINED;
  }
}
