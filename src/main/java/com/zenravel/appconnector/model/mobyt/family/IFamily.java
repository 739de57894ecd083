package com.zenravel.appconnector.model.mobyt.family;

import java.util.List;

public interface IFamily
{
    /**
     * @return a list of {@link IEntityField}
     */
    public List<IEntityField> getMobytFields();
    
    /**
     * @return the attributes object with the {@link IFamilyAttribute}
     */
    public IFamilyAttribute getFamilyAttribute();
}
