package com.zenravel.appconnector.model.mobyt.family;

public interface IEntityField
{
    /**
     * @return the attributes object with the {@link IFieldAttributeVo}
     */
    public IFieldAttributeVo getAttributes();
}
