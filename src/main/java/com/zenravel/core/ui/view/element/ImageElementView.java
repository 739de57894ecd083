/*
 * Displays one image element of a screen description and reports the user's media choice to the
 * event system. The view starts GONE and becomes visible only once a non-null bitmap or drawable
 * arrives through setContent, setImageBitmap or setImageDrawable, with corners rounded when the
 * element has a corner radius. The elementIsHidden flag, written only by hideElement, turns
 * setVisibility into a no-op, so a later image load cannot reveal a hidden element. While
 * userEdited is true, the three image setters apply nothing. The element's value is the chosen
 * media id, not the bitmap: setSelectedMediaUid stores it, getContent returns it and validElement
 * checks it.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.ImageElementVo;
import com.zenravel.client.android.mobyk.services.requestManager.MediaRequestTask;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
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

public class ImageElementView extends AppCompatImageView implements IImageElementView {
    private ElementVo elementVo = null;
    private WeakReference<IMobyActivity> mobyContextWeakReference;
    /**
     * When true, setContent, setImageBitmap and setImageDrawable leave the displayed image
     * unchanged.
     */
    private boolean userEdited = false;
    private List<String> tags = new ArrayList<String>();
    /**
     * While true, the setVisibility override ignores every call; only hideElement sets or clears
     * it.
     */
    private boolean elementIsHidden = false;
    private ElementViewListener listener;
    private WeakReference<IEventHandler> eventHandlerWeakReference;
    /**
     * The element's value: returned by getContent(VALUE) and getDefaultContent, and required to be
     * non-null by validElement when the element is required.
     */
    private String selectedMediaUid;
    /**
     * The media request whose result may still target this view; setContent clears its delegate
     * and drops it before showing a bitmap.
     */
    MediaRequestTask requester;

    public ImageElementView(Context context) {
        super(context);
        setVisibility(GONE);
        setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    public ImageElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public IMobyActivity getMobyContext() {
        return mobyContextWeakReference.get();
    }

    /**
     * The view starts GONE and is shown only when a non-null image arrives; its tags are copied
     * from the element description.
     */
    public ImageElementView(IMobyActivity context, ImageElementVo element) {
        super(context.getActivity());
        this.mobyContextWeakReference = new WeakReference<>(context);
        this.elementVo = element;
        setVisibility(GONE);
        setScaleType(element.getScaleType());
        tags.addAll(element.getTags());
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean containTag(String tag) {
        // "$ALL" and "$IMAGE" match every image element whatever its own tags are.
        return "$ALL".equals(tag) || "$IMAGE".equals(tag) || tags.contains(tag);
    }


    @Override
    public ElementViewListener getListener() {
        return listener;
    }

    @Override
    public void setListener(ElementViewListener listener) {
        this.listener = listener;
    }

    @Override
    public IEventHandler getEventHandler() {
        if (eventHandlerWeakReference != null) {
            return eventHandlerWeakReference.get();
        } else {
            return null;
        }
    }

    @Override
    public void setEventHandler(IEventHandler eventHandler) {
        this.eventHandlerWeakReference = new WeakReference<>(eventHandler);
    }

    @Override
    public ElementVo getElementVo() {
        return elementVo;
    }

    @Override
    public void drawElement() {
        // A touch and click handler is installed only when the element declares an ON_CLICK
        // trigger; otherwise the view is made non-clickable.
        if (elementVo.getTriggers() != null && elementVo.getTriggers().get(EventTypeEnum.ON_CLICK.getValue()) != null) {
            setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View view, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Press feedback: the image alpha drops to 124 of 255, about half
                            // opacity, and is restored to 255 on release or cancel.
                            CompatibilityUtils.setImageAlpha(ImageElementView.this, 124);
                            break;
                        case MotionEvent.ACTION_UP:
                            CompatibilityUtils.setImageAlpha(ImageElementView.this, 255);
                            // performClick runs the click listener and, as overridden below,
                            // returns true, so the UP event is consumed and the view's own
                            // onTouchEvent cannot fire a second click.
                            return view.performClick();
                        case MotionEvent.ACTION_CANCEL:
                            CompatibilityUtils.setImageAlpha(ImageElementView.this, 255);
                            break;
                        default:
                            break;
                    }
                    // DOWN and other events are not consumed, so the view's default touch handling
                    // still sees them.
                    return false;
                }
            });

            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectButton();
                }
            });
        } else {
            setClickable(false);
        }
    }

    /**
     * this function is called when the user click on the button
     */
    protected void selectButton() {
        // The listener's parameters go in first, so the "current_element" entry put afterwards
        // overrides any key of that name from the listener.
        Map<String, Object> params = new HashMap<>();
        if (getListener() != null)
            params.putAll(getListener().elementIsSelected(this));
        ElementEvent event = new ElementEvent(EventTypeEnum.ON_CLICK.getValue(), this);
        params.put("current_element", this);
        // Expects an event handler to have been set through setEventHandler.
        getEventHandler().publish(getMobyContext(), event, params);
    }

    public void setImage(final Bitmap bitmap) {
        setContent(bitmap, ElementContentTypeEnum.VALUE);
    }

    @Override
    public void setSelectedMediaUid(String mediaUid) {
        // Stores the id before publishing, so handlers of the ON_USER_CHANGED_VALUE event already
        // read it through getContent.
        selectedMediaUid = mediaUid;
        ElementEvent event = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), this);
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("value", mediaUid);
        getEventHandler().publish(getMobyContext(), event, parameter);
    }

    @Override
    public boolean validElement(StringBuilder log) {
        // Fails only when the element is required and no media id has been chosen; the message is
        // resolved from the element's required-message path and locales.
        if (elementVo.isRequired() && selectedMediaUid == null) {
            log.append(ValidatorUtils.getRequiredMessage(getMobyContext().getContentAccessor(), ((ImageElementVo) this.elementVo).getRequiredMessagePath(), elementVo.getLocales()));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Round corner of image if corner parameter is greater than 0 on this view
     */
    private Bitmap addCornerToBitmap(Bitmap image) {
        Bitmap rcb = null;
        if (image == null) {
            return null;
        } else if (getElementVo().getCornerRadius() > 0) {
            // Width, height and radius from the description are converted by SizeUtils before the
            // bitmap is cropped and rounded to that size.
            float width = SizeUtils.getOptimalSizeFloatValue(getContext(), getElementVo().getWidth());
            float height = SizeUtils.getOptimalSizeFloatValue(getContext(), getElementVo().getHeight());
            float cornerRadius = SizeUtils.getOptimalSizeFloatValue(getContext(), getElementVo().getCornerRadius());
            rcb = MediaUtils.getRoundedCornerBitmap(image, (int) width, (int) height, cornerRadius, cornerRadius, true);
        } else {
            rcb = image;
        }
        return rcb;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (!isUserEdited()) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap image = ((BitmapDrawable) drawable).getBitmap();
                // getElementVo() can be null here, as with the constructors that take only a
                // Context; only BitmapDrawables with a positive corner radius are replaced by a
                // rounded copy.
                if (image != null && getElementVo() != null && getElementVo().getCornerRadius() > 0) {
                    image = addCornerToBitmap(image);
                    drawable = new BitmapDrawable(getContext().getResources(), image);
                }
            }
            super.setImageDrawable(drawable);
            // A null drawable always hides the view; a non-null one shows it unless hideElement
            // has hidden the element.
            if (drawable == null) {
                setVisibility(GONE);
            } else if (!elementIsHidden) {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Image elements draw no background, so these background hooks do nothing.
     */
    @Override
    public void drawDefaultBg() {
        return;
    }

    @Override
    public void drawBGColor(int color, float opacity) {
        return;
    }

    @Override
    public void drawBGSkinId(Integer skinId, float opacity) {
        return;
    }

    @Override
    public void drawBGShade(BGShadeVo shade, float opacity) {
        return;
    }

    @Override
    public void drawBGSkin(String skin, float opacity) {
        return;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (!isUserEdited()) {
            super.setImageBitmap(bitmap);
            // Same visibility rule as setImageDrawable: null hides, non-null shows unless hidden.
            if (bitmap == null) {
                setVisibility(GONE);
            } else if (!elementIsHidden) {
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public JSONArray getArrayContent() {
        return null;
    }


    public Object getContent(ElementContentTypeEnum contentType) {
        switch (contentType) {
            case VALUE:
                // Returns the chosen media id, not the displayed bitmap; every other content type
                // yields null.
                return selectedMediaUid;
            default:
                return null;
        }
    }

    @Override
    public void hideElement(boolean isHidden) {
        // Clear the flag first so that setVisibility is not blocked when unhiding
        elementIsHidden = false;
        // Hiding always gives GONE; unhiding gives VISIBLE only if an image is present, otherwise
        // the view stays GONE.
        if (isHidden || getDrawable() == null)
            setVisibility(GONE);
        else
            setVisibility(VISIBLE);
        // Set last so that, while hidden, later setVisibility calls from image loads are ignored.
        elementIsHidden = isHidden;
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls made while the element is hidden are dropped rather than deferred.
        if (!elementIsHidden)
            super.setVisibility(visibility);
    }

    @Override
    public void resetContent(ElementContentTypeEnum contentType) {

    }

    public Object getDefaultContent() {
        return getContent(ElementContentTypeEnum.VALUE);
    }

    /**
     * Rounds the corners of the given bitmap, detaches any pending media request
     * and displays the bitmap in this view.
     */
    public void setContent(Object content, ElementContentTypeEnum contentType) {
        Bitmap value = null;

        // Only VALUE with a Bitmap or null is handled; any other type or value is ignored.
        if (contentType == ElementContentTypeEnum.VALUE && (content == null || content instanceof Bitmap)) {
            value = (Bitmap) content;
            // Corners are rounded here before setImageBitmap; the same size conversion as
            // addCornerToBitmap is used.
            if (value != null && getElementVo().getCornerRadius() > 0) {
                float width = SizeUtils.getOptimalSizeFloatValue(getContext(), getElementVo().getWidth());
                float height = SizeUtils.getOptimalSizeFloatValue(getContext(), getElementVo().getHeight());
                float cornerRadius = SizeUtils.getOptimalSizeFloatValue(getContext(), getElementVo().getCornerRadius());
                value = MediaUtils.getRoundedCornerBitmap(value, (int) width, (int) height, cornerRadius, cornerRadius, true);
            }
            if (!isUserEdited()) {
                // Detaches the pending media request first, so this view is no longer its delegate
                // and the bitmap set here is what remains displayed.
                if (null != requester) {
                    requester.delegate = null;
                    requester = null;
                }
                setImageBitmap(value);
                if (value == null) {
                    setVisibility(GONE);
                } else if (!elementIsHidden) {
                    setVisibility(VISIBLE);
                }
            }
        }
    }


    public void setDefaultContent(Object content) {
        setContent(content, ElementContentTypeEnum.VALUE);
    }

    @Override
    public void setFont(FontVo font, ElementContentTypeEnum contentType, ElementStateTypeEnum state) {

    }

    @Override
    public boolean isUserEdited() {
        return userEdited;
    }

    public void setUserEdited(boolean userEdited) {
        this.userEdited = userEdited;
    }

    /**
     * Always reports the click as handled; the touch listener returns this value to consume
     * ACTION_UP.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
