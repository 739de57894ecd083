/*
 * Entity contract for a section header with one title, whose getter overrides the IEntity one and
 * shares the alias key title with its setter.
 */
package com.zenravel.application.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IAutocompleteSearchSectionHeader extends IEntity {

    @Override
    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.SET)
    void setTitle(String p);

}
