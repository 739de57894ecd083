/*
 * Base for container elements built on a FrameLayout, giving them the element interface with
 * mostly empty behaviour. It keeps the element description, a copy of its tags, a weak reference
 * to the activity wrapper and a directly held listener and event handler. hideElement toggles
 * between GONE and VISIBLE, getContent and getDefaultContent return null, and validElement returns
 * false.
 */
package com.zenravel.core.ui.view.element;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class LayoutElement<T extends ViewGroup> extends FrameLayout implements ElementViewInterface {
	private static final String TAG = "FrameLayoutElement";
	private WeakReference<IMobyActivity> mRefMobyContext;
	private List<String> tags = new ArrayList<String>();

	/**
	 * Description passed to the constructor; returned by getElementVo.
	 */
	ElementVo mElement;
	/**
	 * Held directly, not through a WeakReference as the image and label views do.
	 */
	IEventHandler mHandler;
	ElementViewListener mListener;

	@Override
	public ElementVo getElementVo() {
		return mElement;
	}

	public LayoutElement(IMobyActivity context, RectElementVo eleme) {
		// The FrameLayout is built on the wrapper's context and only a weak reference to the
		// wrapper is kept.
		super(context.getContext());
		mElement = eleme;
		tags.addAll(eleme.getTags());
		mRefMobyContext = new WeakReference<IMobyActivity>(context);
	}

	@Override
	public List<String> getTags() {
		return tags;
	}

	@Override
	public boolean containTag(String tag) {
		// Matches only the element's own tags; there is no "$ALL"-style wildcard as in the image
		// and label views.
		return tags.contains(tag);
	}

	@Override
	public void drawElement() {
	}

	@Override
	public ElementViewListener getListener() {
		return mListener;
	}

	@Override
	public void setListener(ElementViewListener listener) {
		mListener = listener;
	}

	@Override
	public IEventHandler getEventHandler() {
		return mHandler;
	}

	@Override
	public void setEventHandler(IEventHandler eventHandler) {
		mHandler = eventHandler;
	}

	@Override
	public void drawDefaultBg() {

	}

	@Override
	public void drawBGColor(int color, float opacity) {

	}

	@Override
	public void drawBGSkinId(Integer skinId, float opacity) {

	}

	@Override
	public void drawBGShade(BGShadeVo shade, float opacity) {

	}

	@Override
	public void setImage(Bitmap bitmap) {

	}

	@Override
	public void setContent(Object content, ElementContentTypeEnum contentType) {

	}

	@Override
	public Object getContent(ElementContentTypeEnum contentType) {
		return null;
	}

	@Override
	public JSONArray getArrayContent() {
		return null;
	}

	@Override
	public boolean validElement(StringBuilder log) {
		// Returns false for every call, so the element fails validation unless a subclass
		// overrides this.
		return false;
	}

	@Override
	public Object getDefaultContent() {
		return null;
	}

	@Override
	public void hideElement(boolean isHidden) {
		// GONE frees the layout space while hidden; no hidden flag is kept, so later setVisibility
		// calls take effect.
		if (isHidden)
			setVisibility(View.GONE);
		else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setDefaultContent(Object content) {
	}

	@Override
	public void setFont(FontVo font, ElementContentTypeEnum contentType,
			ElementStateTypeEnum state) {

	}

	@Override
	public void resetContent(ElementContentTypeEnum contentType) {

	}

	@Override
	public IMobyActivity getMobyContext() {
		return mRefMobyContext.get();
	}
}
