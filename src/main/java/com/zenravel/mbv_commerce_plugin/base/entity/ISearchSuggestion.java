/*
 * Describes a search suggestion with eight values: an id, type, value, description and image as
 * strings, a count as a boxed Double, a count_label string and an offers_available Boolean. Each
 * getter is annotated with SimpleEntity.Alias of type GET and paired with a setter using the same
 * key and type SET, with snake_case keys mapped to camelCase names such as count_label to
 * getCountLabel.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface ISearchSuggestion extends IEntity {

    /**
     * count is a Double and count_label a separate string; the interface does not build the label
     * from the number.
     */
    @SimpleEntity.Alias(alias = "count",type = SimpleEntity.MethodType.GET)
    Double getCount();

    @SimpleEntity.Alias(alias = "count_label",type = SimpleEntity.MethodType.GET)
    String getCountLabel();

    @SimpleEntity.Alias(alias = "description",type = SimpleEntity.MethodType.GET)
    String getDescription();

    @SimpleEntity.Alias(alias = "id",type = SimpleEntity.MethodType.GET)
    String getId();

    @SimpleEntity.Alias(alias = "image",type = SimpleEntity.MethodType.GET)
    String getImage();

    /**
     * offersAvailable is a boxed Boolean and can therefore be null as well as true or false.
     */
    @SimpleEntity.Alias(alias = "offers_available",type = SimpleEntity.MethodType.GET)
    Boolean getOffersAvailable();

    @SimpleEntity.Alias(alias = "type",type = SimpleEntity.MethodType.GET)
    String getType();

    @SimpleEntity.Alias(alias = "value",type = SimpleEntity.MethodType.GET)
    String getValue();

    @SimpleEntity.Alias(alias = "count",type = SimpleEntity.MethodType.SET)
    void setCount(Double count);

    @SimpleEntity.Alias(alias = "count_label",type = SimpleEntity.MethodType.SET)
    void setCountLabel(String countLabel);

    @SimpleEntity.Alias(alias = "description",type = SimpleEntity.MethodType.SET)
    void setDescription(String description);

    @SimpleEntity.Alias(alias = "id",type = SimpleEntity.MethodType.SET)
    void setId(String id);

    @SimpleEntity.Alias(alias = "image",type = SimpleEntity.MethodType.SET)
    void setImage(String image);

    @SimpleEntity.Alias(alias = "offers_available",type = SimpleEntity.MethodType.SET)
    void setOffersAvailable(Boolean offersAvailable);

    @SimpleEntity.Alias(alias = "type",type = SimpleEntity.MethodType.SET)
    void setType(String type);

    @SimpleEntity.Alias(alias = "value",type = SimpleEntity.MethodType.SET)
    void setValue(String value);
}
