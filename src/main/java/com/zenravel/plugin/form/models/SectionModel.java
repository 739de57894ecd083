/*
 * Groups a section label with its list of entities so that a section can sit in lists typed as
 * IEntity. It keeps no other data: every IEntity getter returns null or 0, the setters do nothing,
 * and compareTo treats all instances as equal.
 */
package com.zenravel.plugin.form.models;

import com.zenravel.client.android.mobyk.object.entity.IEntity;

import java.util.ArrayList;

import org.json.JSONArray;

public class SectionModel implements IEntity {

    private String sectionLabel;

    private ArrayList<IEntity> itemArrayList;


    /**
     * Keeps the given list reference as is, so later changes made by the caller show through
     * getItemArrayList.
     */
    public SectionModel(String sectionLabel, ArrayList<IEntity> itemArrayList) {
        this.sectionLabel = sectionLabel;
        this.itemArrayList = itemArrayList;
    }

    public String getSectionLabel() {
        return sectionLabel;
    }

    public ArrayList<IEntity> getItemArrayList() {
        return itemArrayList;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getUserUid() {
        return null;
    }

    @Override
    public String getUpdatedDate() {
        return null;
    }

    @Override
    public String getCreatedDate() {
        return null;
    }

    @Override
    public String getPublishDate() {
        return null;
    }

    @Override
    public String getUnPublishDate() {
        return null;
    }

    @Override
    public String getState() {
        return null;
    }

    @Override
    public String getDistance() {
        return null;
    }

    @Override
    public String getLogin() {
        return null;
    }

    /**
     * Reports sort number 0 for every section, and setSortNum below discards its argument.
     */
    @Override
    public int getSortNum() {
        return 0;
    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public void setSortNum(int sortNum) {

    }

    /**
     * Content lookups by alias or field id all return null because a section holds no field
     * content.
     */
    @Override
    public Object getContentByAlias(String alias) {
        return null;
    }

    @Override
    public Object getContentByFieldId(int fieldId) {
        return null;
    }

    @Override
    public String getStringContentByFieldId(Integer fieldId) {
        return null;
    }

    @Override
    public String getStringContentByAlias(String alias) {
        return null;
    }

    @Override
    @Deprecated
    public JSONArray getReferentielKeysByFieldId(int fieldId) {
        return null;
    }

    @Override
    public void setContentByAlias(String s, Object contentValue) {

    }

    /**
     * Returns 0 against any entity, so comparisons rank a section equal to everything.
     */
    @Override
    public int compareTo(IEntity another) {
        return 0;
    }

    @Override
    public String getScore() {
        return null;
    }
}
