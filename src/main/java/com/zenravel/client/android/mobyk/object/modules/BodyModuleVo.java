/*
 * Base for body modules that read their settings out of the module's JSON. The constructor parses
 * pull-to-refresh and scroll settings once, while the other JSON getters look up the "module"
 * object on every call and fall back to a default when a key is absent or unreadable. Setters for
 * autoSearch and noResultActivate write back into that JSON, so later reads see the new value. The
 * custom bar flag can instead be overridden in memory, and the two NotComplete checks report when
 * a sub-header or empty module is configured by uid but its object has not been set on the public
 * fields. The IBodyController methods are answered with null, false or no-ops, except getModule,
 * which returns this.
 */
package com.zenravel.client.android.mobyk.object.modules;

import android.util.Log;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.PullToRefreshVo;
import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;
import com.zenravel.client.android.mobyk.object.entity.IEntitiesResult;
import com.zenravel.client.android.mobyk.object.modules.submodules.EmptyModuleVo;
import com.zenravel.client.android.mobyk.object.modules.submodules.SubHeaderModuleVo;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.module.header.IBodyController;
import com.zenravel.client.android.mobyk.view.module.header.IMobyController;
import com.zenravel.plugin.context.IContextContainer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BodyModuleVo extends ModuleVo implements IBodyController{
	private static final String TAG = "BodyModuleVo";
	private static final long serialVersionUID = 1L;

	/**
	 * Null means no override, and hasSubHeader then reads customBarActivate from JSON; once
	 * enableCustombar sets it, the JSON value is ignored.
	 */
	Boolean mCustombarIsEnable = null;

	/**
	 * Both fields stay null until assigned from outside; subHeaderNotComplete and
	 * emptyModuleNotComplete treat null as still unresolved.
	 */
	public SubHeaderModuleVo subHeaderVo;
	public EmptyModuleVo emptyVo;

	/** configure un pull to resfresh */
	private PullToRefreshVo mPullToRefreshVo;

    /** le module peut il scroller à l'interieur de son conteneur*/
    private boolean mScrollable;

	public BodyModuleVo(JSONObject jsonObj) throws MobyKException {
		super(jsonObj);

		// A missing "module" object or a non-boolean scrollable value raises JSONException, which
		// is rethrown as MobyKException so construction fails instead of keeping defaults.
		try {
			if(jsonObj.getJSONObject("module").has("pullToRefresh")){
				mPullToRefreshVo = new PullToRefreshVo(jsonObj.getJSONObject("module").getJSONObject("pullToRefresh"));
			}

            //default est true, si le champ existe on override avec sa valeur
            mScrollable = true;
            if(jsonObj.getJSONObject("module").has("scrollable")){
                mScrollable = jsonObj.getJSONObject("module").getBoolean("scrollable");
            }
			
		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
	}

    public boolean isScrollable() {
        return mScrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
    }

	public boolean hasSubHeader() {
		// Example: after enableCustombar(false) this returns false even when customBarActivate is
		// true in JSON.
		if(null != mCustombarIsEnable) return mCustombarIsEnable.booleanValue();
		try {
			if(jsonObjet.getJSONObject("module").has("customBarActivate"))
				return jsonObjet.getJSONObject("module").getBoolean("customBarActivate");
		} catch (JSONException e) {
			Log.e(TAG, "[hasSubHeader] failed to module "+"customBarActivate" , e);
		}
		return false;
	}

	public void enableCustombar(boolean activatable) {
		mCustombarIsEnable = activatable;
	}

	/**
	 * True only when the sub-header is on, a customBarUid is given and subHeaderVo is still null,
	 * e.g. customBarActivate true, uid present, no object assigned yet.
	 */
	public boolean subHeaderNotComplete() {
		return (hasSubHeader() && getSubHeaderUid() != null && subHeaderVo == null);
	}

	public String getSubHeaderUid() {
		try {
			if(jsonObjet.getJSONObject("module").has("customBarUid"))
				return jsonObjet.getJSONObject("module").getString("customBarUid");
		} catch (JSONException e) {
			Log.e(TAG, "[getSubHeaderUid] failed to module "+"customBarUid" , e);
		}
		return null;
	}

	public boolean isAutoSearch() {
		try {
			if(jsonObjet.getJSONObject("module").has("autoSearch"))
				return jsonObjet.getJSONObject("module").getBoolean("autoSearch");
		} catch (JSONException e) {
			Log.e(TAG, "[isAutoSearch] failed to module "+"autoSearch" , e);
		}
		// Auto search defaults to on when the key is absent or cannot be read.
		return true;
	}

	public void setAutoSearch(boolean autoSearch) {

		try {
			// A missing "module" object ends in the catch block: the failure is logged and the
			// value is not stored.
			if(jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("autoSearch", autoSearch);
		} catch (JSONException e) {
			Log.e(TAG, "[setAutoSearch] failed to set " + "autoSearch"+ " : "+autoSearch, e);
		}

	}
	
	public boolean isNoResultEnabled() {
		try {
			if(jsonObjet.getJSONObject("module").has("noResultActivate"))
				return jsonObjet.getJSONObject("module").getBoolean("noResultActivate");
		} catch (JSONException e) {
			Log.e(TAG, "[isNoResultEnabled] failed to module "+"noResultActivate" , e);
		}
		// No-result display is off unless noResultActivate says otherwise.
		return false;
	}
	
	public void setNoResultEnabled(boolean enabled) {

		try {
			if(jsonObjet.getJSONObject("module") != null)
				jsonObjet.getJSONObject("module").put("noResultActivate", enabled);
		} catch (JSONException e) {
			Log.e(TAG, "[setNoResultEnabled] failed to set " + "noResultActivate"+ " : "+enabled, e);
		}

	}

	/**
	 * Same pattern as subHeaderNotComplete, for the empty module: enabled, noResultUid present,
	 * emptyVo still null.
	 */
	public boolean emptyModuleNotComplete() {
		return (isNoResultEnabled() && getEmptyModuleUid() != null && emptyVo == null);
	}
	
	public String getEmptyModuleUid() {
		try {
			if(jsonObjet.getJSONObject("module").has("noResultUid"))
				return jsonObjet.getJSONObject("module").getString("noResultUid");
		} catch (JSONException e) {
			Log.e(TAG, "[getEmptyModuleUid] failed to module "+"noResultUid" , e);
		}
		return null;
	}

    public PullToRefreshVo getPullToRefreshVo() {
        return mPullToRefreshVo;
    }

    public void setPullToRefreshVo(PullToRefreshVo pullToRefreshVo) {
        this.mPullToRefreshVo = pullToRefreshVo;
    }


    /**
     * The IBodyController methods from here on give no content: they return null or false or do
     * nothing.
     */
    @Override
	public RelativeLayout getElementContainer() {
		return null;
	}

	@Override
	public IEntitiesResult getEntities() {
		return null;
	}

	@Override
	public void setEntities(IEntitiesResult entities) {
		
	}

	@Override
	public Object getElementContent(String elementUid, ElementContentTypeEnum contentType) {
		return null;
	}

	@Override
	public void refreshDisplay() {
		
	}

	@Override
	public IContextContainer getActualCellContext() {
		return null;
	}

	@Override
	public IContextContainer getViewContext() {
		return null;
	}

	@Override
	public void clearAllParameters() {
	}

	@Override
	public IMobyController getEmpty() {
		return null;
	}

	@Override
	public IMobyController getCustomBar() {
		return null;
	}

	@Override
	public boolean validElements(List<String> errorUids) {
		return false;
	}

	@Override
	public String validForm(List<? extends FormActionVo> actionFormUids) {
		return null;
	}

	@Override
	public String getSelectedMobytId() {
		return null;
	}

	/**
	 * The only interface method with a real answer: the controller's module is this object itself.
	 */
	@Override
	public ModuleVo getModule() {
		return this;
	}

	@Override
	public boolean hasInternalRefresh() {
		return false;
	}

	@Override
	public void putInProvider(Object obj) throws ContextOperationException {
		
	}


	@Override
	public Object getInProvider() {
		return null;
	}
	
	@Override
	public void putInParameter(String parameter, Object obj) {
	}

	@Override
	public Object getInParameter(String parameter) {
		return null;
	}
}
