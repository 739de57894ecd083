/*
 * Specialises HomeSection so that its body is a list of CategoriesHomeSectionViewItem entries,
 * stored by reference and null until setBody is called.
 */
package com.zenravel.application.entity;

import com.zenravel.application.base.entity.IMktPlaceCategoriesHomeSection;
import com.zenravel.mbv_commerce_plugin.entity.HomeSection;

import java.util.List;

public class MktPlaceCategoriesHomeSection extends HomeSection implements IMktPlaceCategoriesHomeSection {

    private List<CategoriesHomeSectionViewItem> mBody;

    @Override
    public List<CategoriesHomeSectionViewItem> getBody() {
        return mBody;
    }

    /**
     * The parameter shadows the field, which is why the assignment needs this.
     */
    @Override
    public void setBody(List<CategoriesHomeSectionViewItem> mBody) {
        this.mBody = mBody;
    }
}
