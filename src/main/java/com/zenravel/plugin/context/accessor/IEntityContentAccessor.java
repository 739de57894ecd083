/*
 * Exposes one content entity: its uid, state, title and language, its lifecycle dates, its user
 * details, distance and score, and its fields by numeric id or by alias.
 */
package com.zenravel.plugin.context.accessor;

public interface IEntityContentAccessor extends IAbstractContentAccessor{
  String getUid();

  String getState();

  String getTitle();

  String getLanguage();

  String getCreatedDate();

  String getUpdatedDate();

  String getPublishDate();

  String getUnPublishDate();

  String getUserLogin();

  String getUserEmail();

  Integer getUserRole();

  String getUserUid();

  String getDistance();

  String getScore();

  /**
   * Both field lookups return untyped values.
   */
  Object getFieldById(int id);

  Object getFieldByAlias(String alias);

  Object getIndex();


}
