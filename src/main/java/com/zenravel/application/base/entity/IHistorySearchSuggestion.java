/*
 * Search suggestion entity that adds a type label, read and written under the alias key
 * type_label, to the members it inherits from ISearchSuggestion.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.base.entity.ISearchSuggestion;

public interface IHistorySearchSuggestion extends ISearchSuggestion {

    @SimpleEntity.Alias(alias = "type_label",type = SimpleEntity.MethodType.GET)
    String getTypeLabel();

    // Setters
    @SimpleEntity.Alias(alias = "type_label",type = SimpleEntity.MethodType.SET)
    void setTypeLabel(String p);

}
