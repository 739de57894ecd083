/*
 * Carries the data for one item in a categories section: a type string, a title, an image string,
 * the Taxonomy it refers to and an Action. Each setter stores the value exactly as passed, with no
 * validation or default. Every getter therefore returns null until its setter has been called.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.ICategoriesHomeSectionViewItem;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Action;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

public class CategoriesHomeSectionViewItem extends SimpleEntity implements ICategoriesHomeSectionViewItem {

    /**
     * Free-form string; nothing here limits which values are used.
     */
    private String      mType;
    private String      mTitle;
    private String      mImage;
    private Taxonomy    mCategory;
    private Action      mAction;

    @Override
    public String   getType() {
        return mType;
    }

    @Override
    public void setType(String type) {
        mType = type;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getImage() {
        return mImage;
    }

    @Override
    public void setImage(String image) {
        mImage = image;
    }

    @Override
    public Taxonomy getCategory() {
        return mCategory;
    }

    @Override
    public void setCategory(Taxonomy category) {
        mCategory = category;
    }

    @Override
    public Action getAction() {
        return mAction;
    }

    @Override
    public void setAction(Action action) {
        mAction = action;
    }
}
