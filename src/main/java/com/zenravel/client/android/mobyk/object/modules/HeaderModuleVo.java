/*
 * Header module that tags itself $HEADER and, when the static flag is set, also $SAFE_AREA_TOP; it
 * reports containing elements.
 */
package com.zenravel.client.android.mobyk.object.modules;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONObject;

public class HeaderModuleVo extends ModuleVo {
	private static final long serialVersionUID = 1L;

	public HeaderModuleVo(JSONObject json) throws MobyKException {
		super(json);
		tags.add("$HEADER");
		if (ADD_HEADER_SAFE_AREA_TOP) {
			tags.add("$SAFE_AREA_TOP");
		}
	}

    /**
     * Read only in the constructor, so changing it affects headers built afterwards, not existing
     * ones.
     */
    public static boolean ADD_HEADER_SAFE_AREA_TOP = false;

	@Override
	@Deprecated
	public ModuleType getType() {
		return ModuleType.HEADER;
	}

	@Override
	public boolean containElement(){
		return true;
	}

}
