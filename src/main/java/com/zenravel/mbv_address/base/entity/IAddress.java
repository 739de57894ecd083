/*
 * Describes an address entity as sixteen properties. Each property is a getter and setter pair
 * that carry the same alias string, one marked GET and one marked SET. The alias, not the Java
 * method name, names the attribute, so renaming a method keeps the mapping while editing an alias
 * changes it. The id getter carries the Uid annotation, marking it as the entity's identifier.
 * Coordinates are typed Double here, while the search commands take them as strings and the
 * request layer builds these objects.
 */
package com.zenravel.mbv_address.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;

public interface IAddress extends IEntity {
    /**
     * Pairs with getId through the shared alias "id".
     */
    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.SET)
    void setId(String id);

    /**
     * Marks id as the entity's unique identifier, so two addresses with the same id are treated as
     * the same entity.
     */
    @SimpleEntity.Uid
    @SimpleEntity.Alias(alias = "id", type = SimpleEntity.MethodType.GET)
    String getId();

    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.SET)
    void setName(String name);

    @SimpleEntity.Alias(alias = "name", type = SimpleEntity.MethodType.GET)
    String getName();

    @SimpleEntity.Alias(alias = "citycode", type = SimpleEntity.MethodType.SET)
    void setCitycode(String citycode);

    @SimpleEntity.Alias(alias = "citycode", type = SimpleEntity.MethodType.GET)
    String getCitycode();

    @SimpleEntity.Alias(alias = "district", type = SimpleEntity.MethodType.SET)
    void setDistrict(String district);

    @SimpleEntity.Alias(alias = "district", type = SimpleEntity.MethodType.GET)
    String getDistrict();

    @SimpleEntity.Alias(alias = "city", type = SimpleEntity.MethodType.SET)
    void setCity(String city);

    @SimpleEntity.Alias(alias = "city", type = SimpleEntity.MethodType.GET)
    String getCity();

    @SimpleEntity.Alias(alias = "context", type = SimpleEntity.MethodType.SET)
    void setContext(String context);

    @SimpleEntity.Alias(alias = "context", type = SimpleEntity.MethodType.GET)
    String getContext();

    @SimpleEntity.Alias(alias = "postcode", type = SimpleEntity.MethodType.SET)
    void setPostcode(String postcode);

    @SimpleEntity.Alias(alias = "postcode", type = SimpleEntity.MethodType.GET)
    String getPostcode();

    /**
     * A boxed Double, so a null latitude is allowed, unlike a primitive.
     */
    @SimpleEntity.Alias(alias = "latitude", type = SimpleEntity.MethodType.SET)
    void setLatitude(Double latitude);

    @SimpleEntity.Alias(alias = "latitude", type = SimpleEntity.MethodType.GET)
    Double getLatitude();

    @SimpleEntity.Alias(alias = "longitude", type = SimpleEntity.MethodType.SET)
    void setLongitude(Double longitude);

    @SimpleEntity.Alias(alias = "longitude", type = SimpleEntity.MethodType.GET)
    Double getLongitude();

    /**
     * The alias uses snake_case while the method uses camelCase, so the attribute key is
     * "house_number".
     */
    @SimpleEntity.Alias(alias = "house_number", type = SimpleEntity.MethodType.SET)
    void setHouseNumber(String houseNumber);

    @SimpleEntity.Alias(alias = "house_number", type = SimpleEntity.MethodType.GET)
    String getHouseNumber();


    /**
     * A single display string for the whole address, separate from the structured name, city and
     * postcode parts.
     */
    @SimpleEntity.Alias(alias = "formatted", type = SimpleEntity.MethodType.SET)
    void setFormatted(String formatted);

    @SimpleEntity.Alias(alias = "formatted", type = SimpleEntity.MethodType.GET)
    String getFormatted();

    @SimpleEntity.Alias(alias = "contact_name", type = SimpleEntity.MethodType.SET)
    void setContactName(String contactName);

    @SimpleEntity.Alias(alias = "contact_name", type = SimpleEntity.MethodType.GET)
    String getContactName();

    @SimpleEntity.Alias(alias = "contact_phone_number", type = SimpleEntity.MethodType.SET)
    void setContactPhoneNumber(String contactPhoneNumber);

    @SimpleEntity.Alias(alias = "contact_phone_number", type = SimpleEntity.MethodType.GET)
    String getContactPhoneNumber();

    /**
     * A boxed Boolean, so callers must handle null as well as true and false.
     */
    @SimpleEntity.Alias(alias = "default_address", type = SimpleEntity.MethodType.SET)
    void setDefaultAddress(Boolean defaultAddress);

    @SimpleEntity.Alias(alias = "default_address", type = SimpleEntity.MethodType.GET)
    Boolean getDefaultAddress();

    @SimpleEntity.Alias(alias = "address_title", type = SimpleEntity.MethodType.SET)
    void setAddressTitle(String addressTitle);

    @SimpleEntity.Alias(alias = "address_title", type = SimpleEntity.MethodType.GET)
    String getAddressTitle();

    /**
     * The getter comes before the setter here, unlike the other pairs. Pairing goes by alias and
     * type, so the order of declaration does not matter.
     */
    @SimpleEntity.Alias(alias = "additional_address_details", type = SimpleEntity.MethodType.GET)
    String getAdditionalAddressDetails();

    @SimpleEntity.Alias(alias = "additional_address_details", type = SimpleEntity.MethodType.SET)
    void setAdditionalAddressDetails(String additionalAddressDetails);
}
