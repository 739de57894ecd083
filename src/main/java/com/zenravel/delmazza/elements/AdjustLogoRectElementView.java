/*
 * Shows an element's skin as an image scaled to fit inside the view, and can be hidden or shown.
 * It implements ElementViewInterface with very little behavior. drawElement reads the skin id from
 * the stored element description and loads the drawable through the activity. Most other interface
 * methods do nothing or return null or false, so the image changes only when drawElement runs.
 */
package com.zenravel.delmazza.elements;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;

public class AdjustLogoRectElementView extends AppCompatImageView implements ElementViewInterface {

    /**
     * The element description this view draws from; drawElement reads its skin id.
     */
    RectElementVo mRectElementVo;
    /**
     * Held weakly so the view does not keep the activity alive; getMobyContext returns null once
     * the activity has been collected.
     */
    WeakReference<IMobyActivity> mRefContext;

    public AdjustLogoRectElementView(IMobyActivity context, RectElementVo rectElementVo) {
        super(context.getContext());
        mRectElementVo = rectElementVo;
        mRefContext = new WeakReference<>(context);
    }

    @Override
    public ElementVo getElementVo() {
        return mRectElementVo;
    }

    /**
     * Event handling is not supported: the setter ignores its argument and the getter returns
     * null.
     */
    @Override
    public IEventHandler getEventHandler() {
        return null;
    }

    @Override
    public void setEventHandler(IEventHandler iEventHandler) {

    }

    /**
     * Listeners get the same treatment; nothing is stored and getListener returns null.
     */
    @Override
    public void setListener(ElementViewListener elementViewListener) {

    }

    @Override
    public ElementViewListener getListener() {
        return null;
    }

    /**
     * Content is not stored. setContent, resetContent and setDefaultContent do nothing, and the
     * getters return null.
     */
    @Override
    public Object getContent(ElementContentTypeEnum elementContentTypeEnum) {
        return null;
    }

    @Override
    public void setContent(Object o, ElementContentTypeEnum elementContentTypeEnum) {

    }

    @Override
    public void resetContent(ElementContentTypeEnum elementContentTypeEnum) {

    }

    @Override
    public void setDefaultContent(Object o) {

    }

    @Override
    public Object getDefaultContent() {
        return null;
    }

    @Override
    public void setFont(FontVo fontVo, ElementContentTypeEnum elementContentTypeEnum, ElementStateTypeEnum elementStateTypeEnum) {

    }

    /**
     * Returns null rather than an empty list, so any caller that iterates the tags must check for
     * null first.
     */
    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public boolean containTag(String s) {
        return false;
    }

    /**
     * Loads the drawable for the element's skin id through the current activity. FIT_CENTER scales
     * it to fit wholly inside the view and keeps its aspect ratio, which leaves empty bands when
     * the ratios differ.
     */
    @Override
    public void drawElement() {
        setImageDrawable(MediaUtils.getSkinDrawable(getMobyContext(), getElementVo().getSkinId()));
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * The background drawing calls are ignored, so only the image set in drawElement is shown.
     */
    @Override
    public void drawBGSkin(String s, float v) {

    }

    @Override
    public void drawBGSkinId(Integer integer, float v) {

    }

    @Override
    public void drawBGShade(BGShadeVo bgShadeVo, float v) {

    }

    @Override
    public void drawBGColor(int i, float v) {

    }

    @Override
    public void drawDefaultBg() {

    }

    /**
     * GONE removes the view from layout so it takes no space; passing false makes it VISIBLE
     * again.
     */
    @Override
    public void hideElement(boolean b) {
        if(b){
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setImage(Bitmap bitmap) {

    }

    /**
     * Always reports false and writes nothing to the builder.
     */
    @Override
    public boolean validElement(StringBuilder stringBuilder) {
        return false;
    }

    @Override
    public IMobyActivity getMobyContext() {
        return mRefContext.get();
    }

    /**
     * Has no array content and returns null.
     */
    @Override
    public JSONArray getArrayContent() {
        return null;
    }
}
