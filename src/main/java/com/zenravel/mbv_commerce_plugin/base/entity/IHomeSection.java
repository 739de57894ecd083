/*
 * Describes one home-screen section with a String type and nested header, options and footer
 * objects, each typed as a concrete entity class. Every key has a getter and a setter that share
 * one SimpleEntity alias. getType() also carries the SimpleEntity.Uid marker.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.HomeSectionFooter;
import com.zenravel.mbv_commerce_plugin.entity.HomeSectionHeader;
import com.zenravel.mbv_commerce_plugin.entity.HomeSectionOptions;

/**
 * Interface pour HomeSection
 */
public interface IHomeSection extends IEntity {

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.GET)
    @SimpleEntity.Uid
    String getType();

    @SimpleEntity.Alias(alias = "type", type = SimpleEntity.MethodType.SET)
    void setType(String value);

    @SimpleEntity.Alias(alias = "header", type = SimpleEntity.MethodType.GET)
    HomeSectionHeader getHeader();

    @SimpleEntity.Alias(alias = "header", type = SimpleEntity.MethodType.SET)
    void setHeader(HomeSectionHeader value);

    @SimpleEntity.Alias(alias = "options", type = SimpleEntity.MethodType.GET)
    HomeSectionOptions getOptions();

    @SimpleEntity.Alias(alias = "options", type = SimpleEntity.MethodType.SET)
    void setOptions(HomeSectionOptions value);

    @SimpleEntity.Alias(alias = "footer", type = SimpleEntity.MethodType.GET)
    HomeSectionFooter getFooter();

    @SimpleEntity.Alias(alias = "footer", type = SimpleEntity.MethodType.SET)
    void setFooter(HomeSectionFooter value);

}
