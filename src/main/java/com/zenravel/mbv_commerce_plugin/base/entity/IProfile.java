/*
 * Describes a profile record holding a nested ProfileAddress, contact and phone strings, a label,
 * a type, a profile id, location strings and a default flag. Every value is reached through a
 * getter marked SimpleEntity.Alias with GET and a setter marked with the same key and SET. Keys in
 * snake_case map onto camelCase methods, such as is_default to getIsDefault and profile_id to
 * getProfileId.
 */
package com.zenravel.mbv_commerce_plugin.base.entity;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.SimpleEntity;
import com.zenravel.mbv_commerce_plugin.entity.ProfileAddress;

public interface IProfile extends IEntity {

    /**
     * The address is a ProfileAddress entity with its own aliased fields rather than a single
     * string.
     */
    @SimpleEntity.Alias(alias = "address",type = SimpleEntity.MethodType.GET)
    ProfileAddress getAddress();

    @SimpleEntity.Alias(alias = "contact",type = SimpleEntity.MethodType.GET)
    String getContact();

    /**
     * isDefault is a boxed Boolean, so besides true and false it can hold null.
     */
    @SimpleEntity.Alias(alias = "is_default",type = SimpleEntity.MethodType.GET)
    Boolean getIsDefault();

    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.GET)
    String getLabel();

    /**
     * latlon and latlon_formatted are separate string keys; this interface does not compute one
     * from the other.
     */
    @SimpleEntity.Alias(alias = "latlon",type = SimpleEntity.MethodType.GET)
    String getLatlon();

    @SimpleEntity.Alias(alias = "latlon_formatted",type = SimpleEntity.MethodType.GET)
    String getLatlonFormatted();

    @SimpleEntity.Alias(alias = "phone",type = SimpleEntity.MethodType.GET)
    String getPhone();

    @SimpleEntity.Alias(alias = "profile_id",type = SimpleEntity.MethodType.GET)
    String getProfileId();

    @SimpleEntity.Alias(alias = "type",type = SimpleEntity.MethodType.GET)
    String getType();

    @SimpleEntity.Alias(alias = "address",type = SimpleEntity.MethodType.SET)
    void setAddress(ProfileAddress address);

    @SimpleEntity.Alias(alias = "contact",type = SimpleEntity.MethodType.SET)
    void setContact(String contact);

    @SimpleEntity.Alias(alias = "is_default",type = SimpleEntity.MethodType.SET)
    void setIsDefault(Boolean isDefault);

    @SimpleEntity.Alias(alias = "label",type = SimpleEntity.MethodType.SET)
    void setLabel(String label);

    @SimpleEntity.Alias(alias = "latlon",type = SimpleEntity.MethodType.SET)
    void setLatlon(String latlon);

    @SimpleEntity.Alias(alias = "latlon_formatted",type = SimpleEntity.MethodType.SET)
    void setLatlonFormatted(String latlonFormatted);

    @SimpleEntity.Alias(alias = "phone",type = SimpleEntity.MethodType.SET)
    void setPhone(String phone);

    @SimpleEntity.Alias(alias = "profile_id",type = SimpleEntity.MethodType.SET)
    void setProfileId(String profileId);

    @SimpleEntity.Alias(alias = "type",type = SimpleEntity.MethodType.SET)
    void setType(String type);
}
