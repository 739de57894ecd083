/*
 * Turns a list of collected form items into a field map and sends it as a profile update for the
 * session's user. updateUser stores the session and items and starts the task. In the background,
 * each item's field id is matched against the mapping family's fields to find a field name. The
 * item's value is stored under that name in a shape that depends on its element type, and the
 * finished map goes to the user service along with the session's user uid. The returned user, or
 * an error, reaches the delegate under mur/client/updateProfile.
 */
package com.zenravel.client.android.mobyk.services.requestManager.auth.drupal;

import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.appconnector.builder.MobytBuilder;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.action.AbstractFormSubmitVo;
import com.zenravel.client.android.mobyk.object.action.collect.CollectMappingItemVo;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTask;
import com.zenravel.client.android.mobyk.services.requestManager.RequestTaskDelegate;
import com.zenravel.connector.model.mapping.MappingField;
import com.zenravel.connector.model.mapping.MappingValue;
import com.zenravel.plugin.drupal.exception.AuthentificationException;
import com.zenravel.plugin.drupal.service.DrupalUserService;
import com.zenravel.plugin.drupal.service.impl.DrupalUserServiceImpl;
import com.zenravel.plugin.drupal.vo.DrupalSession;
import com.zenravel.plugin.drupal.vo.DrupalUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DrupalUpdateProfileRequestTask extends AsyncTask<IDrupalConfig, Void, DrupalUser> {
	private static final String TAG = "DrupalUpdateProfileTask";
	public RequestTaskDelegate delegate;
	
	private DrupalSession session;
	private List<CollectMappingItemVo> items;
	protected int statusCode;

	public void updateUser(DrupalSession session, List<CollectMappingItemVo> items, IDrupalConfig drupalConfig) {
		this.session = session;
		this.items = items;
		execute(drupalConfig);
	}

	@Override
	protected DrupalUser doInBackground(IDrupalConfig... drupalConfig) {
		IDrupalConfig config = drupalConfig[0];
		DrupalUserService drupalService = new DrupalUserServiceImpl(config);

		try {
			// Keys are field names, so a later item that resolves to the same name overwrites the
			// earlier value.
			HashMap<String, Object> fields = new HashMap<String, Object>();
			
			for (CollectMappingItemVo item : items) {
				int fieldId = item.getFieldId();
				String name = null;
				List<MappingField> familyFields = config.getMappingFamily().getFields();
				MappingField field;
				Iterator<MappingField> familyFieldsIterator = familyFields.iterator();
				
				// The scan does not stop at a match, so the last matching field with at least one
				// value decides the name.
				while (familyFieldsIterator.hasNext()) {
					field = familyFieldsIterator.next();
					if (MobytBuilder.convertToOldId(field.getFieldKey()) == fieldId && field.getValues().size() > 0) {
						MappingValue value = field.getValues().get(0);
						// Example: with an XPath of /user and a value name of /user/mail, removing
						// the XPath leaves /mail, and splitting on / gives an empty first part and
						// then mail, so name becomes mail. A value name with no slash left after
						// removal sets name to null.
						String nameWithouXPath = value.getName().replace(config.getMappingFamily().getXPath(), "");
						String[] pathSplit = nameWithouXPath.split("/");
						if (pathSplit.length > 1) {
							name = pathSplit[1];
						} else {
							name = null;
						}
					}
				}
				
				if (name != null) {
					if(item.elementValueType == AbstractFormSubmitVo.FormActionElementValueType.TYPE_REFERENTIEL){
						// multiple selection is sent as an array field
						name += "[]";
						// Each entry of item.values is read as a string; a null values array still
						// sends an empty list, for example tags[] with no entries.
						List<String> _values = new ArrayList<String>();
						if(item.values != null){
							for (int index = 0; index < item.values.length(); index++) {
								_values.add(item.values.getString(index));
							}
						}
						
						fields.put(name, _values);
					}else if(item.elementValueType == AbstractFormSubmitVo.FormActionElementValueType.TYPE_MEDIA){
						name += "[fid]";
						List<Object> _values = new ArrayList<Object>();
						if(item.value != null){
							_values.add(item.value);
							
							// The map receives the single value itself under the [fid] name, and
							// nothing is sent when the value is null.
							fields.put(name, item.value);
						}
					}else{
						if (item.value != null) {
							fields.put(name, item.value);
						}
					}
				} else {
					// unmapped item: a map value carries its own field names
					if (item.value != null && item.value instanceof Map<?, ?>) {
						// Each key is cast to String, so a non-String key throws, and the generic
						// catch turns the whole update into a null result.
						for (Object keyObject : ((Map<?,?>) item.value).keySet()) {
							String key = (String) keyObject;
							
							fields.put(key, ((Map<?, ?>)item.value).get(keyObject));
						}
					}
				}
			}
			
			// Needs a non-null session, because its user uid selects the user the fields are
			// written to.
			return drupalService.userUpdateProfil(session, session.getUserUid(), fields);
		} catch (AuthentificationException e) {
			statusCode = e.getCode();

			Log.e(TAG, "[doInBackground] Failed to update profile, code: "
					+ e.getCode() + ", session: " + session, e);
		} catch (Exception e) {
			Log.e(TAG, "[doInBackground] Failed to update profile, session: " + session, e);
		}

		return null;
	}


	protected void onPostExecute(DrupalUser result) {
		super.onPostExecute(result);

		if (delegate != null) {
			if (result != null) {
				delegate.receiveResult("mur/client/updateProfile", result);
			} else {
				// With the default code 0 this is INTERNAL_ERROR; an authentication code of 300 or
				// more gives CONNEXION_ERROR.
				RequestTask.RequestTaskErrorType errorType = statusCode < 300 ? RequestTask.RequestTaskErrorType.INTERNAL_ERROR : RequestTask.RequestTaskErrorType.CONNEXION_ERROR;
				RequestException e = new RequestException("mur/client/updateProfile",
						errorType, 0, null);

				delegate.receiveError(e);
			}
		}
	}
	
}
