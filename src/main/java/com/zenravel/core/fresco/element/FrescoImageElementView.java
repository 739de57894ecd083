/*
 * Shows an image element of the form framework on a Fresco SimpleDraweeView. The element
 * constructor copies the scale type and tags from the element description. drawElement adds corner
 * rounding and wires clicks to publish an ON_CLICK event through the event handler.
 * setSelectedMediaUid stores a chosen media uid and publishes a user-changed event; that uid is
 * the element's VALUE content and is what required-field validation checks. A hidden flag managed
 * by hideElement gates every visibility change.
 */
package com.zenravel.core.fresco.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.ValidatorUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.client.android.mobyk.view.element.IImageElementView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FrescoImageElementView extends SimpleDraweeView implements IImageElementView {

    /**
     * Held weakly so the view does not keep the activity alive; only the element constructor sets
     * it, so after the Context-only constructor getMobyContext throws NullPointerException.
     */
    private WeakReference<IMobyActivity> mRefMobyContext;
    /**
     * Weak, so getEventHandler returns null before setEventHandler is called or after the handler
     * is collected.
     */
    private WeakReference<IEventHandler> mEventHandlerWeakReference;
    private ElementVo mElementVo = null;
    private ArrayList<String> mTags = new ArrayList<String>();
    /**
     * While true, setVisibility ignores all requests; only hideElement changes it.
     */
    private boolean elementIsHidden = false;
    private boolean userEdited;
    /**
     * Null until setSelectedMediaUid runs; returned as VALUE content and checked by validElement.
     */
    private String selectedMediaUid;
    private ElementViewListener mListener;

    @Override
    public IMobyActivity getMobyContext() {
        return mRefMobyContext.get();
    }

    /**
     * Starts GONE with center-crop set in both the ImageView and the Drawee hierarchy; no element
     * description is set, so getElementVo returns null and drawElement would throw.
     */
    public FrescoImageElementView(Context context) {
        super(context);
        setVisibility(GONE);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    public FrescoImageElementView(IMobyActivity mobyContext, ImageElementVo elementVo) {
        super(mobyContext.getActivity());
        mRefMobyContext = new WeakReference<IMobyActivity>(mobyContext);
        mElementVo = elementVo;
        // The ImageView scale type and the hierarchy's actual-image scale type are kept in step;
        // MATRIX and unlisted types leave the hierarchy's existing scale type in place.
        setScaleType(elementVo.getScaleType());
        switch (elementVo.getScaleType()) {
            case CENTER_CROP:
                getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                break;
            case CENTER_INSIDE:
                getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                break;
            case FIT_XY:
                getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                break;
            case FIT_START:
                getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
                break;
            case FIT_CENTER:
                getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                break;
            case FIT_END:
                getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_END);
                break;
            case CENTER:
                getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
                break;
            case MATRIX:
                break;
            default:
                break;
        }
        // Tags are copied into this view's own list, so later changes to the description's list
        // are not seen here.
        mTags.addAll(mElementVo.getTags());
    }

    @Override
    public ElementVo getElementVo() {
        return mElementVo;
    }

    @Override
    public List<String> getTags() {
        return mTags;
    }

    @Override
    public boolean containTag(String tag) {
        return mTags.contains(tag);
    }

    @Override
    public void drawElement() {
        // The corner radius is converted through SizeUtils to a float; only a positive result
        // replaces the hierarchy with a rounded one, and zero or less keeps the current hierarchy.
        float rad = SizeUtils.getOptimalSizeFloatValue(getContext(), getElementVo().getCornerRadius());
        if(rad > 0) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(rad);

            GenericDraweeHierarchy hierarchy =
                    new GenericDraweeHierarchyBuilder(getResources())
                            .setRoundingParams(roundingParams)
                            .build();
            setHierarchy(hierarchy);
        }
        // Only elements with an ON_CLICK trigger become clickable; the touch listener returns
        // false so touches fall through to the normal click handling.
        if (mElementVo.getTriggers() != null && mElementVo.getTriggers().get(EventTypeEnum.ON_CLICK.getValue()) != null) {
            this.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectButton();
                }
            });
        } else {
            // Without a trigger, taps are not consumed by this view.
            setClickable(false);
        }
    }

    @Override
    public void setFont(FontVo font, ElementContentTypeEnum contentType, ElementStateTypeEnum state) {

    }

    @Override
    public void setImage(Bitmap bitmap) {
    }

    @Override
    public void drawBGShade(BGShadeVo shadeVo, float radius) {

    }

    @Override
    public void drawBGColor(int rgb, float radius) {

    }

    @Override
    public void drawBGSkin(String skinUrl, float radius) {

    }

    @Override
    public void drawBGSkinId(Integer resourceId, float radius) {

    }

    @Override
    public void drawDefaultBg() {

    }

    @Override
    public ElementViewListener getListener() {
        return mListener;
    }

    @Override
    public void setListener(ElementViewListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public boolean isUserEdited() {
        return userEdited;
    }

    @Override
    public void setUserEdited(boolean userEdited) {
        this.userEdited = userEdited;
    }

    @Override
    public IEventHandler getEventHandler() {
        return (mEventHandlerWeakReference != null) ? mEventHandlerWeakReference.get() : null;
    }

    @Override
    public void setEventHandler(IEventHandler handler) {
        mEventHandlerWeakReference = new WeakReference<IEventHandler>(handler);
    }

    @Override
    public void setSelectedMediaUid(String uid) {
        // Stores the uid, then publishes ON_USER_CHANGED_VALUE with the uid under "value"; an
        // event handler must be set and still reachable, or this throws NullPointerException.
        selectedMediaUid = uid;
        ElementEvent event = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("value", uid);
        getEventHandler().publish(getMobyContext(), event, params);
    }

    public MobyKActivity getRoot() {
        // Returns null when the activity reference is unset or cleared; the cast assumes the
        // activity is a MobyKActivity.
        return (getMobyContext() != null) ? (MobyKActivity)getMobyContext().getActivity() : null;
    }

    @Override
    public boolean validElement(StringBuilder errors) {
        boolean isValid = true;
        // Invalid only when the element is required and no uid was chosen; the message is then
        // appended to errors, which needs a non-null root and an ImageElementVo description.
        if (mElementVo.isRequired() && selectedMediaUid == null) {
            isValid = false;
            errors.append(ValidatorUtils.getRequiredMessage(getRoot().getContentAccessor(), ((ImageElementVo)mElementVo).getRequiredMessagePath(), mElementVo.getLocales()));
        }
        return isValid;
    }

    @Override
    public Object getContent(ElementContentTypeEnum elementContentType) {
        // Only VALUE yields content, the selected uid; every other type returns null.
        switch (elementContentType) {
            case VALUE:
                return selectedMediaUid;
            default:
                return null;
        }
    }

    @Override
    public void setContent(Object content, ElementContentTypeEnum elementContentType) {

    }

    @Override
    public Object getDefaultContent() {
        return null;
    }

    @Override
    public void setDefaultContent(Object content) {

    }

    @Override
    public void setVisibility(int visibility) {
        // While elementIsHidden is set, every request is dropped, including VISIBLE.
        if(!elementIsHidden) super.setVisibility(visibility);
    }

    @Override
    public void hideElement(boolean hide) {
        // clear the flag first so the visibility change below is not ignored
        elementIsHidden = false;
        // Shows the view only when not hiding and a drawable is present: hide false with no
        // drawable still ends GONE.
        if(hide || getDrawable() == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // Setting the flag last lets the change above take effect before later calls are blocked;
        // hideElement(false) opens setVisibility again.
        elementIsHidden = hide;
    }

    @Override
    public JSONArray getArrayContent() {
        return null;
    }

    @Override
    public void resetContent(ElementContentTypeEnum elementContentType) {
        setImage(null);
    }

    @Override
    public boolean performClick() {
        // Reports the click as handled whatever the superclass returns.
        super.performClick();
        return true;
    }

    protected void selectButton() {
        // The listener's selection parameters are merged first and current_element is set after,
        // so that key always holds this view even if the listener supplied one.
        final ElementEvent event = new ElementEvent(EventTypeEnum.ON_CLICK.getValue(), this);
        Map<String, Object> params = new HashMap<String, Object>();
        if(getListener() != null) {
            params.putAll(getListener().elementIsSelected(this));
        }
        params.put("current_element", this);
        // Needs a reachable event handler, as in setSelectedMediaUid.
        getEventHandler().publish(getMobyContext(), event, params);
    }
}
