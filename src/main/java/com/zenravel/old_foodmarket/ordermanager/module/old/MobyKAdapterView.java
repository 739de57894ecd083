/*
 * Lays out a grid cell as a RelativeLayout that stores a mobyt uid and paints its own background
 * from a skin id, a color or a gradient. When its element is selected, it marks itself as the
 * selected cell of the root activity's body module. Each background method clears the current
 * drawable before drawing. Skin painting is asynchronous through the skin proxy, and waitingSkinId
 * makes only the latest requested skin apply.
 */
package com.zenravel.old_foodmarket.ordermanager.module.old;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.client.android.mobyk.utils.ViewUtils;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MobyKAdapterView extends RelativeLayout implements ElementViewListener {

	private static final String TAG = MobyKAdapterView.class.getSimpleName();

	/**
	 * Left null by the one-argument constructor when the context is not an IMobyActivity.
	 */
	WeakReference<IMobyActivity> mMobyActivityWeakReference;
	/**
	 * Holds the id of the most recent skin request, and a proxy result is applied only if it still
	 * matches. For example, after drawBGSkinId(3) then drawBGSkinId(5), the callback for 3 sees 5
	 * here and is dropped.
	 */
	private int waitingSkinId = 0;
	private String mobytUid;

	public MobyKAdapterView(Context context) {
		super(context);
		if (context instanceof IMobyActivity) {
			mMobyActivityWeakReference = new WeakReference<>((IMobyActivity) context);
		}
	}

	public MobyKAdapterView(IMobyActivity context, int defaultHeight) {
		super(context.getContext());
		mMobyActivityWeakReference = new WeakReference<>(context);
		setMinimumHeight(defaultHeight);
	}

	@Deprecated
	public MobyKActivity getRootActivity() {
		return (MobyKActivity) getContext();
	}

	public IMobyActivity getMobyContext() {
		return mMobyActivityWeakReference.get();
	}

	@Override
	public void stateHasChanged(boolean isPressed) {

	}

	@Override
	public Map elementIsSelected(ElementViewInterface elementViewInterface) {
		// Records this cell's uid as selected on the body module, then casts that module to
		// GridModuleView to mark this view as the selected cell; the returned empty map carries no
		// data.
		getRootActivity().getBodyModule().setSelectedMobyt(mobytUid);
		((GridModuleView) getRootActivity().getBodyModule()).setSelectedCell(this);
		return new HashMap();
	}

	public String getMobytUid() {
		return mobytUid;
	}

	public void setMobytUid(String uid) {
		this.mobytUid = uid;
	}

	/** ----------------------------
	 * Background Methods
	 ----------------------------- **/
	private void clearBg() {
		CompatibilityUtils.setDrawable(this, null);
	}

	public void drawBGSkinId(final int skinId) {
		// Set before the request is sent, so a callback from an earlier call can tell that it is
		// stale.
		this.waitingSkinId = skinId;
		SkinManagerProxy skinManagerProxy = (SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy");
		skinManagerProxy.executeCommand(getMobyContext(), "com.zenravel.proxy.skin.command", skinId, new CommandListener() {

			@Override
			public void commandStarted(Command command) {
			}

			@Override
			public void commandWillCanceled(Command command) {
			}

			@Override
			public void commandFinished(Command command, Object object) {
				// Ignore results of outdated requests
				if (object != null && waitingSkinId == skinId) {
					// The proxy result is read as an Integer skin id and resolved with -1 passed
					// for both size arguments.
					drawBGSkin(MediaUtils.getSkinDrawable(getMobyContext(), (Integer) object, -1, -1));
				}
			}
		});
	}

	private void drawBGSkin(Drawable drawableSkin) {
		/*
		 * We clear previous background color if any have been set
		 * otherwise method will not work properly
		 */
		clearBg();
		CompatibilityUtils.setDrawable(this, drawableSkin);
	}

	public void drawBGColor(Integer value) {
		clearBg();
		// The Integer is unboxed here, so a null value throws NullPointerException.
		setBackgroundColor(value);
	}

	public void drawBGShade(BGShadeVo shadeVo) {
		clearBg();
		ViewUtils.addGradientToView(this, shadeVo);
	}
}
