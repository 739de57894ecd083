/*
 * Value object for an empty module: it is built from JSON entirely by BlankPageModuleVo's
 * constructor and only overrides the reported module type and the element check.
 */
package com.zenravel.client.android.mobyk.object.modules.submodules;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;

import org.json.JSONObject;

public class EmptyModuleVo extends BlankPageModuleVo{
	private static final long serialVersionUID = 1L;

	public EmptyModuleVo(JSONObject pJson) throws MobyKException {
		super(pJson);
	}

	@Override
	@Deprecated
	public ModuleType getType() {
		return ModuleType.EMPTY;
	}

	@Override
	public boolean containElement() {
		return true;
	}
}
