/*
 * Plain value object describing a variable's type: its ObjectTypeEnum, whether it holds several
 * values, and an entity name and entity key. VariableDefinitionVo gets one from PathHelper when it
 * is built, and the setters let callers change each part afterward.
 */
package com.zenravel.plugin.context.model;

public class ObjectDefinitionVo {

  protected ObjectTypeEnum type;
  protected boolean isMultiple;
  private String mEntity;
  private String mEntityKey;

  /**
   * Leaves type and both strings null and isMultiple false until the setters fill them.
   */
  public ObjectDefinitionVo() {
  }

  public ObjectDefinitionVo(ObjectTypeEnum type, boolean isMultiple, String mEntity, String entityKey) {
    this.type = type;
    this.isMultiple = isMultiple;
    this.mEntity = mEntity;
    this.mEntityKey = entityKey;
  }

  public String getEntity() {
    return mEntity;
  }

  public void setEntity(String mEntity) {
    this.mEntity = mEntity;
  }

  public boolean isMultiple() {
    return isMultiple;
  }

  public void setIsMultiple(boolean mIsMultiple) {
    this.isMultiple = mIsMultiple;
  }

  public ObjectTypeEnum getType() {
    return type;
  }

  public void setType(ObjectTypeEnum type) {
    this.type = type;
  }

  public String getEntityKey() {
    return mEntityKey;
  }

  public void setEntityKey(String mEntityKey) {
    this.mEntityKey = mEntityKey;
  }
}
