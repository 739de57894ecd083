package com.zenravel.application.base.entity;

import com.zenravel.application.entity.CategoriesHomeSectionViewItem;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.IHomeSection;

import java.util.List;

/**
 * body is typed with the concrete CategoriesHomeSectionViewItem class, not its interface, so
 * setBody accepts only lists of that class.
 */
public interface IMktPlaceCategoriesHomeSection extends IHomeSection {

    /**
     * Items de la section categories
     *
     * @return Items de la section categories
     */
    @SimpleEntity.Alias(alias = "body",  type = SimpleEntity.MethodType.GET)
    List<CategoriesHomeSectionViewItem> getBody();

    // Setters

    /**
     * Items de la section categories
     *
     * @param p Items de la section categories
     */
    @SimpleEntity.Alias(alias = "body",  type = SimpleEntity.MethodType.SET)
    void setBody(List<CategoriesHomeSectionViewItem> p);

}
