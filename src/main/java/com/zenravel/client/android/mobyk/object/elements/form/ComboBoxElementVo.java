/*
 * Combo box form element whose choices come from an ElementProviderVo. The constructor takes the
 * provider from the "provider" object of the typeName section. For older definitions without one,
 * it builds a REFERENTIEL provider around the refUid attribute. The multi flag and the refUid
 * attribute are read from and written to elementJSON on each call, and write failures are only
 * logged.
 */
package com.zenravel.client.android.mobyk.object.elements.form;

import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.elements.ElementProviderVo;

import org.json.JSONException;
import org.json.JSONObject;

public class ComboBoxElementVo extends AbstractAccessoryRowFormElementVo { 
	/** ----------------------- Champs de la classe ComboBoxVo --------------------------------- */
	
	private static final String TAG = "ComboBoxElementVo";
	
	private ElementProviderVo mProvider;

	/** ----------------------- Méthodes de la classe ComboBoxVo -------------------------------------------*/
	
	public ComboBoxElementVo(JSONObject definitionJSON) throws MobyKException{
		super(definitionJSON);
		try {
			
			if(definitionJSON.getJSONObject(typeName).has("provider")){
				mProvider = new ElementProviderVo(definitionJSON.getJSONObject(typeName).getJSONObject("provider"));
			}else{
				//pour le backward
				JSONObject providerDef = new JSONObject();//hack afin de faire fonctionner le backward compatibility
				providerDef.put("refUid", getReferentielUid());
				providerDef.put("type", "REFERENTIEL");
				mProvider = new ElementProviderVo(providerDef);
			}
		
		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
	}
	
	@Override
	public ElementType getType(){
		return ElementType.COMBO_BOX;
	}
	
	@Override
	public int getReferentielUid(){
		// The provider's refId wins over the attribute. The constructor sets a provider on both
		// branches, so the attribute branch runs only when refId is null or setProvider cleared
		// the provider.
		if(getProvider()!=null && getProvider().getRefId()!=null){
			return getProvider().getRefId();
		}else{
			try {
				if(elementJSON.getJSONObject(typeName).getJSONObject("@attributes").has("refUid")){
					 return elementJSON.getJSONObject(typeName).getJSONObject("@attributes").getInt("refUid");
				}		
			} catch (JSONException e) {
				Log.e(TAG, "[getReferentielUid] failed to get refUid", e);
			}
			// Also reached when "@attributes" is missing, after the JSONException is logged.
			return 0;
		}
		
	}
	
	public void setReferentielUid(int refUid) {
		try {
			if(elementJSON.getJSONObject(typeName) != null){
				// Writes only the attribute, so getReferentielUid keeps returning the provider's
				// refId whenever that is non-null.
				elementJSON.getJSONObject(typeName).getJSONObject("@attributes").put("refUid", refUid);				
			}

		} catch (JSONException e) {
			Log.e(TAG, "[setReferentielUid] failed to set refUid : " + refUid, e);
		}
	}
	
	public boolean isMulti(){
		try {
			if ( elementJSON.getJSONObject(typeName).has("multi")){
				return elementJSON.getJSONObject(typeName).getBoolean("multi");
			}
		} catch (JSONException e) {
			Log.e(TAG, "[isMulti] failed to get multi", e);
		}
		return false;//par défaut
	}

	public void setMulti(boolean value) {
		try {
			if(elementJSON.getJSONObject(typeName) != null){
				elementJSON.getJSONObject(typeName).put("multi", value);				
			}
			
		} catch (JSONException e) {
			Log.e(TAG, "[setMulti] failed to set multi : " + value, e);
		}
	}

	public ElementProviderVo getProvider(){
		return mProvider;
	}
	
	public void setProvider(ElementProviderVo provider){
		mProvider = provider;
	}
	
}
