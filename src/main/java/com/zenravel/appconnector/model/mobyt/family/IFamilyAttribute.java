/*
 * Read access to a family's uid and its title field reference.
 */
package com.zenravel.appconnector.model.mobyt.family;

public interface IFamilyAttribute
{

    public int getUid();

    public String getTitleFieldId();

}
