/*
 * Describes a display record holding text fields, image fields kept as strings, a formatted price
 * string and two nested lists: its attributes and the Product entries it groups. As in the other
 * entity interfaces, each value has a getter annotated with SimpleEntity.Alias of type GET and a
 * setter with the same key and type SET. The alias keys use snake_case where the Java names use
 * camelCase, for example first_tag_image for getFirstTagImage and price_formatted for
 * getPriceFormatted.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Product;
import com.zenravel.mbv_commerce_plugin.entity.ProductDisplayAttribute;

import java.util.List;

public interface IProductDisplay extends IEntity {

    /**
     * Attributes come back as a list of ProductDisplayAttribute entities, each with its own label,
     * type, value and weight.
     */
    @SimpleEntity.Alias(alias = "attributes",type = SimpleEntity.MethodType.GET)
    List<ProductDisplayAttribute> getAttributes();

    @SimpleEntity.Alias(alias = "description",type = SimpleEntity.MethodType.GET)
    String getDescription();

    @SimpleEntity.Alias(alias = "first_tag_image",type = SimpleEntity.MethodType.GET)
    String getFirstTagImage();

    @SimpleEntity.Alias(alias = "image",type = SimpleEntity.MethodType.GET)
    String getImage();

    @SimpleEntity.Alias(alias = "imageoriginal",type = SimpleEntity.MethodType.GET)
    String getImageoriginal();

    @SimpleEntity.Alias(alias = "nid",type = SimpleEntity.MethodType.GET)
    String getNid();

    /**
     * price_formatted is a String, kept apart from the Price object a Product carries; nothing
     * here derives one from the other.
     */
    @SimpleEntity.Alias(alias = "price_formatted",type = SimpleEntity.MethodType.GET)
    String getPriceFormatted();

    /**
     * products holds the Product entities of this display; the setter's parameter is named product
     * but takes the whole list.
     */
    @SimpleEntity.Alias(alias = "products",type = SimpleEntity.MethodType.GET)
    List<Product> getProducts();

    @SimpleEntity.Alias(alias = "summary",type = SimpleEntity.MethodType.GET)
    String getSummary();

    @Override
    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.GET)
    String getTitle();

    @SimpleEntity.Alias(alias = "attributes",type = SimpleEntity.MethodType.SET)
    void setAttributes(List<ProductDisplayAttribute> productDisplayAttributes);

    @SimpleEntity.Alias(alias = "description",type = SimpleEntity.MethodType.SET)
    void setDescription(String description);

    @SimpleEntity.Alias(alias = "first_tag_image",type = SimpleEntity.MethodType.SET)
    void setFirstTagImage(String firstTagImage);

    @SimpleEntity.Alias(alias = "image",type = SimpleEntity.MethodType.SET)
    void setImage(String image);

    @SimpleEntity.Alias(alias = "imageoriginal",type = SimpleEntity.MethodType.SET)
    void setImageoriginal(String imageoriginal);

    @SimpleEntity.Alias(alias = "nid",type = SimpleEntity.MethodType.SET)
    void setNid(String nid);

    @SimpleEntity.Alias(alias = "price_formatted",type = SimpleEntity.MethodType.SET)
    void setPriceFormatted(String priceFormatted);

    @SimpleEntity.Alias(alias = "products",type = SimpleEntity.MethodType.SET)
    void setProducts(List<Product> product);

    @SimpleEntity.Alias(alias = "summary",type = SimpleEntity.MethodType.SET)
    void setSummary(String summary);

    @SimpleEntity.Alias(alias = "title",type = SimpleEntity.MethodType.SET)
    void setTitle(String title);
}
