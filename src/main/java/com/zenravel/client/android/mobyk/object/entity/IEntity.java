/*
 * Contract for one entity: its uid and title, content looked up by alias or numeric field id,
 * author and lifecycle details, and a mutable sortNum. It extends Comparable, though MobytListVo
 * orders its lists by sortNum instead.
 */
package com.zenravel.client.android.mobyk.object.entity;

import org.json.JSONArray;

public interface IEntity extends Comparable<IEntity> {
    String getTitle();

    String getUid();


    Object getContentByAlias(String alias);

    Object getContentByFieldId(int fid);

    String getStringContentByAlias(String alias);

    String getStringContentByFieldId(Integer fid);

    @Deprecated
    JSONArray getReferentielKeysByFieldId(int fid);

    void setSortNum(int sortNum);

    int getSortNum();

    String getState();

    String getLogin();

    String getEmail();

    String getUserUid();

    String getCreatedDate();

    String getUpdatedDate();

    String getPublishDate();

    String getUnPublishDate();

    String getLanguage();

    String getDistance();

    String getScore();

    void setContentByAlias(String alias, Object value);
}
