package com.zenravel.client.android.mobyk.object.elements.form;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cette classe représente les éléments de formulaire ayant en information complémentaire un label à gauche et l'élément de saisie à droite.
 * 
 * Exemple : 123456789_| , où 123456789 est le label et _| le champs de saisie
 */
public abstract class AbstractAccessoryRowFormElementVo extends InputFieldElementVo {

	private static final String TAG = "RowFormElementVo";
	
	public AbstractAccessoryRowFormElementVo(JSONObject definitionJSON) throws MobyKException {
		super(definitionJSON);
	}
	

	
	/** ----------------------- Méthodes de la classe AbstractAccessoryRowFormElementVo -------------------------------------------*/

	@Override
	public ElementType getType(){
		// Concrete subclasses override this with their own type.
		return ElementType.UNKNOW;
	}
	
	/**
	 * Retourne le pourcentage de la taille du label (percentWidthLabel), 50 par défaut
	 */
	public double getLabelPercentWidth() {
		// Percentage of the row given to the label; the input gets the rest.
		try {
			if (elementJSON.getJSONObject(typeName).has("percentWidthLabel")){
				 // Read as an int and widened, so a fractional value is truncated, e.g. 33.5
				 // becomes 33.0.
				 return elementJSON.getJSONObject(typeName).getInt("percentWidthLabel");
			}
		} catch (JSONException e) {
			// A read failure is logged and falls back to 50.
			Log.e(TAG, "[getLabelPercentWidth] failed to get percentWidthLabel", e);
		}
		return 50d;
	}


}
