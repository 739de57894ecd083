package com.zenravel.appconnector.model.mobyt.family;

public interface IFieldAttributeVo
{
    /**
     * @return the uid of the field
     */
    public int getUid();
}
