/*
 * Localisation module type with no state beyond BlankPageModuleVo; both constructors go through
 * the parent's JSON constructor.
 */
package com.zenravel.plugin.localisation;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.modules.BlankPageModuleVo;

import org.json.JSONObject;

public class LocalisationModuleVo extends BlankPageModuleVo {

	private static final long serialVersionUID = -5602673738302592217L;

	public LocalisationModuleVo(JSONObject jsonObjet) throws MobyKException {
		super(jsonObjet);
	}

	/**
	 * Converts an existing module by passing its JSON object to the parent constructor.
	 */
	public LocalisationModuleVo(BlankPageModuleVo blankPageModuleVo) throws MobyKException {
		super(blankPageModuleVo.getJsonObjet());
	}
}
