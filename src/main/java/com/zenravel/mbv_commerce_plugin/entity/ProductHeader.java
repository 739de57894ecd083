/*
 * Extends Taxonomy with four header text fields read from the same map that the Taxonomy
 * constructor receives. Absent keys become "". getContentByFieldId serves these fields by
 * setting-derived ids and leaves any other id to Taxonomy. The stored description text is read
 * through getEncartDesc.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.zenravel.mbv_commerce_plugin.base.entity.IProductHeader;
import com.zenravel.old_foodmarket.foodmarket.model.exception.FMException;
import com.zenravel.old_foodmarket.foodmarket.utils.ParserHelper;

import java.util.HashMap;

public class ProductHeader extends Taxonomy implements IProductHeader {


    private String mEncartDesc;
    private String mEncartTitle;
    private String mEncartImage;
    private String mEncartSubtitle;

    /**
     * The superclass runs first and may throw FMException before any field here is set. Each value
     * is cast to String, so a non-string value throws ClassCastException.
     */
    public ProductHeader(HashMap<String, Object> tmpHashObject) throws FMException {
        super(tmpHashObject);

        if (tmpHashObject.containsKey("field_encart_titre"))
            mEncartTitle = (String) tmpHashObject.get("field_encart_titre");
        else
            mEncartTitle = "";

        if (tmpHashObject.containsKey("field_encart_image"))
            mEncartImage = (String) tmpHashObject.get("field_encart_image");
        else
            mEncartImage = "";

        if (tmpHashObject.containsKey("field_encart_subtitle"))
            mEncartSubtitle = (String) tmpHashObject.get("field_encart_subtitle");
        else
            mEncartSubtitle = "";

        if (tmpHashObject.containsKey("description"))
            mEncartDesc = (String) tmpHashObject.get("description");
        else
            mEncartDesc = "";
    }

    @Override
    public String getEncartDescription() {
        return null;
    }

    @Override
    public void setEncartDescription(String encartDescription) {

    }

    public String getEncartTitle() {
        return mEncartTitle;
    }

    public void setEncartTitle(String encartTitle) {
    }

    public String getEncartDesc() {
        return mEncartDesc;
    }


    @Override
    public String getEncartImage() {
        return mEncartImage;
    }

    @Override
    public void setEncartImage(String encartImage) {

    }

    @Override
    public String getEncartSubtitle() {
        return mEncartSubtitle;
    }

    @Override
    public void setEncartSubtitle(String encartSubtitle) {

    }

    /**
     * Ids are checked in the order title, subtitle, description, image, and the first match wins.
     * Unmatched ids go to the Taxonomy lookup.
     */
    @Override
    public Object getContentByFieldId(int fieldId) {
        if (ParserHelper.getFieldForSettings("prh_title") == fieldId) {
            return mEncartTitle;
        }
        else if (ParserHelper.getFieldForSettings("prh_subtitle") == fieldId) {
            return mEncartSubtitle;
        }
        else if (ParserHelper.getFieldForSettings("prh_desc") == fieldId) {
            return mEncartDesc;
        }
        else if (ParserHelper.getFieldForSettings("prh_image") == fieldId) {
            return mEncartImage;
        }else
            return super.getContentByFieldId(fieldId);
    }
}
