/*
 * Describes a node in a category tree. Name, alias, machine name, description, images, price,
 * action, status and weight are aliased accessor pairs, and tid is marked as the identifying
 * field. Children are held as full Taxonomy objects while parents are only strings, so moving down
 * the tree follows nested objects and moving up has only those strings to go on.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.Action;
import com.zenravel.mbv_commerce_plugin.entity.Price;
import com.zenravel.mbv_commerce_plugin.entity.Taxonomy;

import java.util.List;

public interface ITaxonomy extends IEntity {
    /**
     * The action is a nested Action entity rather than a string.
     */
    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.GET)
    public Action getAction();


    @SimpleEntity.Alias(alias = "action", type = SimpleEntity.MethodType.SET)
    public void setAction(Action maction);


    /**
     * alias, machine_name and name are three separate string fields, each with its own accessor
     * pair under its own alias.
     */
    @SimpleEntity.Alias(alias = "alias", type = SimpleEntity.MethodType.GET)
    public String getAlias();


    @SimpleEntity.Alias(alias = "alias", type = SimpleEntity.MethodType.SET)
    public void setAlias(String malias);


    /**
     * childs nests Taxonomy objects directly, so a single node can carry a whole subtree of the
     * same type.
     */
    @SimpleEntity.Alias(alias = "childs", type = SimpleEntity.MethodType.GET)
    public List<Taxonomy> getChilds();


    @SimpleEntity.Alias(alias = "childs", type = SimpleEntity.MethodType.SET)
    public void setChilds(List<Taxonomy> mchilds);


    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.GET)
    public String getDescription();


    @SimpleEntity.Alias(alias = "description", type = SimpleEntity.MethodType.SET)
    public void setDescription(String mdescription);


    @SimpleEntity.Alias(alias = "header_image", type = SimpleEntity.MethodType.GET)
    public String getHeaderImage();


    @SimpleEntity.Alias(alias = "header_image", type = SimpleEntity.MethodType.SET)
    public void setHeaderImage(String mheaderImage);


    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.GET)
    public String getImage();


    @SimpleEntity.Alias(alias = "image", type = SimpleEntity.MethodType.SET)
    public void setImage(String mimage);


    @SimpleEntity.Alias(alias = "machine_name", type = SimpleEntity.MethodType.GET)
    public String getMachineName();


    @SimpleEntity.Alias(alias = "machine_name", type = SimpleEntity.MethodType.SET)
    public void setMachineName(String mmachineName);


    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.GET)
    public String getName();


    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.SET)
    public void setName(String mname);


    /**
     * Parents are plain strings, not Taxonomy objects, so this side of the tree carries no nested
     * data.
     */
    @SimpleEntity.Alias(alias = "parents", type = SimpleEntity.MethodType.GET)
    public List<String> getParents();


    @SimpleEntity.Alias(alias = "parents", type = SimpleEntity.MethodType.SET)
    public void setParents(List<String> mparents);


    /**
     * price is a nested Price entity, the same type that ISupplement uses for its price.
     */
    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.GET)
    public Price getPrice();


    @SimpleEntity.Alias(alias = "price", type = SimpleEntity.MethodType.SET)
    public void setPrice(Price mprice);


    /**
     * status here is a boxed Boolean, unlike the string status in IStoreOfficeHour, so it can be
     * null.
     */
    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.GET)
    public Boolean getStatus();


    @SimpleEntity.Alias(alias = "status", type = SimpleEntity.MethodType.SET)
    public void setStatus(Boolean mstatus);


    /**
     * Uid marks tid as the identifying field. Only the getter carries the marker; the setter has
     * just the alias.
     */
    @SimpleEntity.Uid
    @SimpleEntity.Alias(alias = "tid", type = SimpleEntity.MethodType.GET)
    public String getTid();


    @SimpleEntity.Alias(alias = "tid", type = SimpleEntity.MethodType.SET)
    public void setTid(String mtid);


    /**
     * weight is a boxed Double, so it can be null and needs a check before unboxing or comparing
     * numerically.
     */
    @SimpleEntity.Alias(alias = "weight", type = SimpleEntity.MethodType.GET)
    public Double getWeight();


    @SimpleEntity.Alias(alias = "weight", type = SimpleEntity.MethodType.SET)
    public void setWeight(Double mweight);

}
