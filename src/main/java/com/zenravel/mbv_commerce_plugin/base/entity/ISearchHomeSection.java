/*
 * Narrows IHomeSection so the body key holds a plain list of strings, read and written through a
 * GET and SET pair under the same alias.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

import java.util.List;

public interface ISearchHomeSection extends IHomeSection {

    @SimpleEntity.Alias(alias = "body",type = SimpleEntity.MethodType.GET)
    List<String> getBody();

    @SimpleEntity.Alias(alias = "body",type = SimpleEntity.MethodType.SET)
    void setBody(List<String> strings);
}
