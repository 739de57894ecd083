/*
 * Resolves static text by key from a locale JSON object given through setLocales, translating the
 * matched JSON array with the weakly held activity's Android context. Lookups return null until
 * setLocales has been called.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.util.Log;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.plugin.context.accessor.IStaticContentAccessor;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticContentAccessorFacade implements IStaticContentAccessor {
	private static final String TAG= "StaticContentAccessor";
	
	private WeakReference<IMobyActivity> refContext;
	private JSONObject locales;

	public StaticContentAccessorFacade(IMobyActivity ctx) {
		this.refContext= new WeakReference<IMobyActivity>(ctx);
	}

	public IMobyActivity getContext() {
		if (this.refContext.get() != null) {
			return this.refContext.get();
		}
		else {
			return null;
		}
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public String getStaticDataByKey(String key) {
		// Null is returned when no locales are set, the key is absent, or its value is not a JSON
		// array, which getJSONArray reports as a logged JSONException.
		if (locales != null && locales.has(key)) {
			try {
				return TranslateUtils.getTranslatedContent(refContext.get().getContext(),locales.getJSONArray(key));
			} catch (JSONException e) {
				Log.e(TAG,"[getStaticDataByKey] failed to get key, key: "+key, e);
			}	
		}
		return null;
	}

	public void setLocales(JSONObject locales) {
		this.locales = locales;
	}

}
