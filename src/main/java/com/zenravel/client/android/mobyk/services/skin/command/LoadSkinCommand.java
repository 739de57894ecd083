/*
 * Runs synchronously inside execute and reports its result through setData and finished in the
 * same call. Both success and failure end through finished, which first releases any pending
 * request task.
 */
package com.zenravel.client.android.mobyk.services.skin.command;

import android.content.Context;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.services.requestManager.LoadSkinRequestTask;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.plugin.proxy.SimpleCommand;

import org.json.JSONObject;

/**
 * ICommande Pattern.
 * Resolves the skin id (Integer or String) to a local skin resource id. The command data is the
 * resource id on success, or null when the id is null or no skin is found.
 */
public class LoadSkinCommand extends SimpleCommand {
	
	private static final String TAG = "LoadSkinCommand";
	
	protected String skinId;
	
	protected LoadSkinRequestTask manager;
	
	@Override
	public boolean isSingleInstance() {
		return false;
	}
	
	@Override
	public void execute(IMobyContext context, Object param) {
		super.execute(context, param);
		
		if (param instanceof Integer) {
			// An Integer such as 42 becomes the string "42". Any other parameter must be a String
			// or null.
			skinId = String.valueOf((Integer) param);
		} else {
			skinId = (String) param;
		}
		
		if (skinId != null) {
			int skinResultId = MediaUtils.getSkinPath(context, skinId);
			
			// Only a positive resource id counts as found, so zero or a negative value is reported
			// as ERROR_SKIN_NOT_FOUND.
			if (skinResultId > 0) {
				success(skinResultId);
			} else {
				failed(SkinManagerProxy.ERROR_SKIN_NOT_FOUND, null);
			}
		} else {
			failed(SkinManagerProxy.ERROR_SKIN_ID_NULL, null);
		}
	}
	
	private void receiveSkinResult(Context context, JSONObject result) {
		if (result != null) {
			throw new UnsupportedOperationException();
		} else {
			failed(SkinManagerProxy.ERROR_SKIN_NOT_FOUND, null);
		}
	}
	
	private void failed(int errorCode, String errorMessage) {
		// The error code and message are not stored, so callers see only null data.
		setData(null);
		finished();
	}
	
	private void success(int resId) {
		setData(Integer.valueOf(resId));
		finished();
	}
	
	protected void clearManager() {
		if (manager != null) {
			// The delegate is cleared before the task is cancelled, and the reference is then
			// dropped so that a second call does nothing.
			manager.delegate = null;
			manager.cancel(true);
			
			manager = null;
		}
	}
	
	@Override
	public void cancel() {
		clearManager();
		super.cancel();
	}
	
	@Override
	public void finished() {
		clearManager();
		super.finished();
	}
}
