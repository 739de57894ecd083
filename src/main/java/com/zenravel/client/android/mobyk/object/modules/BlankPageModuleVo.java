/*
 * Body module for a blank page, built entirely by the inherited JSON parsing; it only reports its
 * module type and that it holds elements.
 */
package com.zenravel.client.android.mobyk.object.modules;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONObject;

public class BlankPageModuleVo extends BodyModuleVo {
    private static final long serialVersionUID = 1L;

    public BlankPageModuleVo(JSONObject json) throws MobyKException {
        super(json);
    }

    @Override
    @Deprecated
    public ModuleType getType() {
        // mIsChildModule comes from the superclass and picks the child variant of the type.
        if (mIsChildModule) {
            return ModuleType.CHILD_BLANK_PAGE;
        } else {
            return ModuleType.BLANK_PAGE;
        }
    }

    @Override
    public boolean containElement() {
        return true;
    }

}
