/*
 * Generic FrameLayout base for element views, typed by the value object it draws. The view keeps
 * the value object, weak references to the host activity and the event handler, and a copy of the
 * value object's tags taken at construction. drawElement applies padding and then the default
 * background from ElementUtils, sized by the current layout params, so layout params must be set
 * before drawing. Callers can later replace the background with a color, a shade, a skin path, or
 * a skin id resolved through the skin proxy. The content setters do nothing, and the content
 * getters return null.
 */
package com.zenravel.core.ui.view.element;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.FrameLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.fix.FixLayerDrawableCustomShape;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ModelElementView<Y extends ElementVo> extends FrameLayout implements ElementViewInterface {
	/**
	 * Border, corner, size and tag data are read from this object on every background draw.
	 */
	Y mElementVo;

	/**
	 * A weak reference, so the view does not keep the activity alive; getMobyContext returns null
	 * once the activity has been collected.
	 */
	WeakReference<IMobyActivity>	mContextRef;
	/**
	 * Snapshot taken in the constructor and used by containTag, while getTags returns the value
	 * object's live list, so tags added to the value object later show up in getTags but not in
	 * containTag.
	 */
	private List<String> mTags;



	/**
	 * Non-static inner class, so an instance can only be created through an existing
	 * ModelElementView.
	 */
	public class TestElement extends  ModelElementView<RectElementVo>{

		public TestElement(IMobyActivity mobyActivity, RectElementVo elementVo) {
			super(mobyActivity, elementVo);
		}
	}


	public ModelElementView(IMobyActivity mobyActivity, Y elementVo) {
		super(mobyActivity.getContext());
		mElementVo = elementVo;
		mContextRef = new WeakReference<IMobyActivity>(mobyActivity);

		mTags = new ArrayList<String>(mElementVo.getTags());
	}

	public  ElementVo getElementVo(){
		return this.mElementVo;
	}



	public List<String> getTags() {
		return mElementVo.getTags();
	}

	@Override
	public boolean containTag(String tag) {
			// "$ALL" matches every element; any other tag must be in the constructor-time copy.
			if ("$ALL".equals(tag) || mTags.contains(tag)) {
				return true;
			}
			else {
				return false;
			}
	}


	@Override
	public void drawElement(){
		// Left padding of 5 pixels and none on the other sides.
		setPadding(5,0,0,0);
		setEnabled(true);
		// Reads getLayoutParams().width and height, so drawing before the view has layout params
		// fails.
		this.drawDefaultBg();
	}

	public ElementViewListener getListener() {
		return mListener;
	}

	private ElementViewListener mListener;

	public void setListener(ElementViewListener listener) {
		mListener = listener;
	}
	/**
	 * Weakly held like the activity; getEventHandler returns null if no handler was ever set or if
	 * it has been collected.
	 */
	private WeakReference<IEventHandler> mEventHandlerWeakReference;

	@Override
	public IEventHandler getEventHandler() {
		if (mEventHandlerWeakReference!=null){
			return mEventHandlerWeakReference.get();
		}
		return null;
	}

	@Override
	public void setEventHandler(IEventHandler mobyEventHandler) {
		mEventHandlerWeakReference = new WeakReference<IEventHandler>(mobyEventHandler);
	}

	@Override
	public void setImage(Bitmap bitmap) {
			throw  new UnsupportedOperationException();
	}

	@Override
	public boolean validElement(StringBuilder st) {
		throw  new UnsupportedOperationException();
	}

	@Override
	public JSONArray getArrayContent() {
		throw  new UnsupportedOperationException();
	}


	@Override
	public void setFont(FontVo fontVo, ElementContentTypeEnum elementContentTypeEnum, ElementStateTypeEnum elementStateTypeEnum) {

	}

	@Override
	public void drawDefaultBg() {
		this.setBackground(ElementUtils.getBackgroundDrawableElement(getMobyContext(),
				mElementVo, this.getLayoutParams().width, this.getLayoutParams().height));
	}

	private int waitingSkinId = 0;

	@Override
	public void drawBGSkinId(Integer skinId, float opacity) {
		// The id is stored before the skin proxy is looked up by name from the facade singleton
		// and sent the skin command with this id.
		waitingSkinId = skinId;
		// on appelle le proxy
		SkinManagerProxy skinProxy = (SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy(
				"SkinManagerProxy");

		skinProxy.executeCommand(getMobyContext(),
				"com.zenravel.proxy.skin.command",
				skinId,
				new CommandListener() {

					@Override
					public void commandWillCanceled(final Command command) {

					}

					@Override
					public void commandStarted(final Command command) {

					}

					@Override
					public void commandFinished(final Command command, final Object result) {
						throw new UnsupportedOperationException();
					}
				});
	}

	@Override
	public void drawBGSkin(String skinPath, float opacity) {
		Drawable dr3 = null;
		StateListDrawable stateListDrawable = new StateListDrawable();

		// A skinned element is made non-interactive: it is disabled and takes no focus from touch
		// or keys.
		setEnabled(false);
		setFocusableInTouchMode(false);
		setFocusable(false);

		dr3 = new FixLayerDrawableCustomShape(
				ElementUtils.getBackgroundSkinDrawableArrayElement(getMobyContext(), getElementVo().hasBorder(),
						mElementVo.getBorderWidth(), mElementVo.getBorderColor(), mElementVo.getCornerRadius(),
						skinPath,
						opacity,
						SizeUtils.getOptimalWidth(getContext(), mElementVo.getWidth()),
						SizeUtils.getOptimalWidth(getContext(), mElementVo.getHeight())), mElementVo.getBorderColor(), SizeUtils
				.getOptimalWidth(getContext(), mElementVo.getBorderWidth()), 1);

		// The negated attributes make this drawable match only when the view is neither selected
		// nor pressed; no other state is added, so a selected or pressed view gets no drawable
		// from this list.
		stateListDrawable.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed}, dr3);

		CompatibilityUtils.setDrawable(this, stateListDrawable);
	}



	@Override
	public void drawBGShade(BGShadeVo bgShadeVo, float alpha) {
		// Shade backgrounds are applied through CompatibilityUtils.setDrawable, while drawBGColor
		// calls setBackground directly.
		CompatibilityUtils.setDrawable(this, new LayerDrawable(ElementUtils
				.getBackgroundShadeDrawableArrayElement(getContext(), getElementVo().hasBorder(), mElementVo.getBorderWidth(),
						mElementVo.getBorderColor(), mElementVo.getCornerRadius(), bgShadeVo, alpha)));
	}

	@Override
	public void drawBGColor(int color, float alpha) {
		this.setBackground(new LayerDrawable(ElementUtils
				.getBackgroundColorDrawableArrayElement(getContext(), getElementVo().hasBorder(), mElementVo.getBorderWidth(),
						mElementVo.getBorderColor(), mElementVo.getCornerRadius(), color, alpha)));
	}

	@Override
	public void hideElement(boolean hide) {
		// INVISIBLE keeps the element's space in the layout, and the view is also disabled while
		// hidden.
		setVisibility(hide?INVISIBLE:VISIBLE);
		setEnabled(!hide);
	}

	@Override
	public IMobyActivity getMobyContext() {
		return  mContextRef.get();
	}

	@Override
	public void setDefaultContent(Object content) {

	}

	@Override
	public void setContent(Object content, ElementContentTypeEnum elementContentTypeEnum) {

	}

	@Override
	public Object getContent(ElementContentTypeEnum elementContentTypeEnum) {
		return null;
	}

	@Override
	public Object getDefaultContent() {
		return null;
	}

	@Override
	public void resetContent(ElementContentTypeEnum elementContentTypeEnum) {

	}

}
