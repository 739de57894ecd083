/*
 * Draws a rectangle element as a plain View: background drawing only, with no editable content.
 * The view is built from either a RectElementVo or an accessory form value object, and both
 * constructors copy the value object's tags into the view's own list. drawElement sets padding,
 * turns off focus and applies the default background sized by the current layout params. Other
 * background styles come from a color, a shade, a skin path, or a skin id sent to the skin proxy.
 * Validation always passes, and the content methods do nothing or return null.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.fix.FixLayerDrawableCustomShape;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.AbstractAccessoryRowFormElementVo;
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

public class RectElementView extends View implements ElementViewInterface {
	private final static String TAG = "MBKElementView";
	/**
	 * Holds whichever value object the constructor received; the drawing methods read border,
	 * corner and size data from it.
	 */
	protected ElementVo elementVo;
	private ElementViewListener listener;
	/**
	 * A weak reference, so getMobyContext returns null once the activity has been collected.
	 */
	private WeakReference<IMobyActivity> mMobyContextWeakReference;

	public RectElementView(Context context) {
		super(context);
		throw new UnsupportedOperationException();
	}

	public RectElementView(IMobyActivity mobyContext, RectElementVo rectangleElementVo) {
		super(mobyContext.getActivity());
		mMobyContextWeakReference = new WeakReference<IMobyActivity>(mobyContext);
		elementVo = rectangleElementVo;

		// The tags list already exists here, even though it is declared below: field initializers
		// run after super() returns and before the rest of the constructor body.
		tags.addAll(rectangleElementVo.getTags());

	}

	public RectElementView(IMobyActivity mobyActivity, AbstractAccessoryRowFormElementVo abstractFormElementVo) {
		super(mobyActivity.getActivity());
		mMobyContextWeakReference = new WeakReference<IMobyActivity>(mobyActivity);
		elementVo = abstractFormElementVo;
		// Same setup as the rectangle constructor, but the value object is an accessory form row.
		tags.addAll(abstractFormElementVo.getTags());

	}

	@Override
	public IMobyActivity getMobyContext() {
		return mMobyContextWeakReference.get();
	}

	/**
	 * Owned by the view and returned directly by getTags, so a caller that edits the returned list
	 * changes what containTag matches.
	 */
	private final List<String> tags = new ArrayList<String>();

	public List<String> getTags() {
		return tags;
	}

	public boolean containTag(final String tag) {
		// Matches the "$ALL" wildcard, the "$RECT" type tag, or any copied tag.
		if ("$ALL".equals(tag) || "$RECT".equals(tag) || getTags().contains(tag)) { return true; }
		return false;
	}

	@Override
	public ElementVo getElementVo() {
		return this.elementVo;
	}


	@Override
	public void drawElement(){
		setPadding(5,0,0,0);
		setEnabled(true);
		// Unlike the ModelElementView version, drawing also makes the rectangle unfocusable.
		setFocusableInTouchMode(false);
		setFocusable(false);
		this.drawDefaultBg();
	}

	@Override
	public void drawDefaultBg() {
		// Needs layout params to be set already, because their width and height size the
		// background.
		this.setBackground(ElementUtils.getBackgroundDrawableElement(getMobyContext(),
				elementVo, this.getLayoutParams().width, this.getLayoutParams().height));
	}

	private int waitingSkinId = 0;

	@Override
	public void drawBGSkinId(Integer skinId, float opacity) {
		// The id is stored before the skin proxy, looked up by name from the facade singleton, is
		// sent the skin command.
		waitingSkinId = skinId;
		// on appelle le proxy
		final SkinManagerProxy skinProxy = (SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy(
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

		// Applying a skin disables the view and removes focusability in both touch and key modes.
		setEnabled(false);
		setFocusableInTouchMode(false);
		setFocusable(false);

		// Skin layers are built with the border settings and opacity, then wrapped with the border
		// color and a border width converted by SizeUtils.
		dr3 = new FixLayerDrawableCustomShape(
				ElementUtils.getBackgroundSkinDrawableArrayElement(getMobyContext(), getElementVo().hasBorder(),
						elementVo.getBorderWidth(), elementVo.getBorderColor(), elementVo.getCornerRadius(),
						skinPath,
						opacity,
						SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()),
						SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight())), elementVo.getBorderColor(), SizeUtils
				.getOptimalWidth(getContext(), elementVo.getBorderWidth()), 1);

		// The negated attributes limit this drawable to the state where the view is neither
		// selected nor pressed; no other state is added to the list.
		stateListDrawable.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed}, dr3);

		CompatibilityUtils.setDrawable(this, stateListDrawable);
	}

	@Override
	public boolean validElement(StringBuilder errorMessage) {
		// Always valid, so nothing is ever appended to errorMessage.
		return true;
	}

	@Override
	public JSONArray getArrayContent() {
		return null;
	}


	@Override
	public void drawBGShade(BGShadeVo bgShadeVo, float alpha) {
		// Shade backgrounds go through CompatibilityUtils.setDrawable, while color backgrounds
		// call setBackground directly.
		CompatibilityUtils.setDrawable(this, new LayerDrawable(ElementUtils
				.getBackgroundShadeDrawableArrayElement(getContext(), getElementVo().hasBorder(), elementVo.getBorderWidth(),
						elementVo.getBorderColor(), elementVo.getCornerRadius(), bgShadeVo, alpha)));
	}

	@Override
	public void drawBGColor(int color, float alpha) {
		this.setBackground(new LayerDrawable(ElementUtils
				.getBackgroundColorDrawableArrayElement(getContext(), getElementVo().hasBorder(), elementVo.getBorderWidth(),
						elementVo.getBorderColor(), elementVo.getCornerRadius(), color, alpha)));
	}


	public ElementViewListener getListener() {
		return listener;
	}

	public void setListener(ElementViewListener listener) {
		this.listener = listener;
	}

	private WeakReference<IEventHandler> eventHandlerWeakReference;

	@Override
	public IEventHandler getEventHandler() {
		// Null when no handler was ever set or when the weakly held handler has been collected.
		if (eventHandlerWeakReference!=null){
			return eventHandlerWeakReference.get();
		}
		return null;
	}

	@Override
	public void setEventHandler(IEventHandler mobyEventHandler) {
		eventHandlerWeakReference = new WeakReference<IEventHandler>(mobyEventHandler);
	}


	@Override
	public void setImage(Bitmap bitmap) {

	}

	@Override
	public void hideElement(boolean hide) {
		// GONE removes the rectangle from the layout entirely, and the enabled state is left as it
		// was.
		setVisibility(hide?GONE:VISIBLE);
	}

	@Override
	public void setFont(FontVo fontVo, ElementContentTypeEnum elementContentTypeEnum, ElementStateTypeEnum elementStateTypeEnum) {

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
