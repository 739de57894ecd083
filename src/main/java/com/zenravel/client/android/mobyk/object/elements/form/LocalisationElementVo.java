package com.zenravel.client.android.mobyk.object.elements.form;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONObject;

/**
 *
 * Cette classe représente les éléments de formulaire ayant en information complémentaire un label à gauche et l'élément de saisie à droite.
 * 
 * Exemple : 123456789_| , où 123456789 est le label et _| le champs de saisie
 * 
 */
public class LocalisationElementVo extends AbstractAccessoryRowFormElementVo {


	/**
	 * Inherits the label-width and input handling; only the reported type differs.
	 */
	public LocalisationElementVo(JSONObject definitionJSON) throws MobyKException {
		super(definitionJSON);
	}

	@Override
	public ElementType getType(){
		return ElementType.LOCALISATION;
	}

}
