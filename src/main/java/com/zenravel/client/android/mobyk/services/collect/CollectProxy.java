/*
 * Keeps one form manager per request code so that a multi-step collect keeps building the same
 * entity across calls. collect creates the manager on first use through the component factory,
 * then passes each step to it along with the session description from the activity. getCurrentForm
 * returns the entity being built for a code, or null when no manager exists for it.
 */
package com.zenravel.client.android.mobyk.services.collect;

import android.util.SparseArray;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.action.collect.CollectActionVo;
import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.services.collect.CollectFormManager.CollectListener;
import com.zenravel.plugin.proxy.BaseProxy;

public class CollectProxy extends BaseProxy {
	
	public final static String NAME = "CollectProxy";
	
	public final static String TAG = "CollectProxy";
	
	/**
	 * Managers are never removed, so an entity left in one stays until a later first NEXT step or
	 * a successful submit clears it.
	 */
	SparseArray<CollectFormManager> formManager = new SparseArray<CollectFormManager>();

	public CollectProxy(String proxyName) {
		super(proxyName);
	}
	
	//-----------------------------
	//  Actions
	//-----------------------------
	
	 public void collect(MobyKActivity activity, int requestCode, CollectActionVo collectAction, String actualUserUid, CollectListener collectListener) {
		 CollectFormManager mFormManager = formManager.get(requestCode);
		 if (mFormManager == null) {
			mFormManager = ComponentFactory.getInstance().getCollectFormManager(activity);
			formManager.put(requestCode, mFormManager);
		 }
		 mFormManager.collect(collectAction, actualUserUid, activity.getAuthenticateService().getUserSession().getUserSessionDescription(), collectListener);
	}
	 
	 public MobytVo getCurrentForm(int requestCode) {
		 if (formManager != null && formManager.get(requestCode) != null) {
			 return formManager.get(requestCode).getFormMobyt();
		 }
		 return null;
	 }
}
