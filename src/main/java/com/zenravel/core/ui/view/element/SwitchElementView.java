/*
 * A two-state form switch built as a RelativeLayout that stacks an off label, an on rectangle, an
 * on label and a knob ("ball") over a skinned background. drawElement must run before any state
 * change, since changeState, onTouchEvent and the click handler all use the ball's layout params
 * and the child views it creates. The ball's left margin holds the position: zero means off, and
 * the switch width minus the ball width means on. Taps, horizontal drags and setContent/setValue
 * all go through changeState, which animates, swaps visibility and may publish
 * ON_USER_CHANGED_VALUE with a "0" or "1" value.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.RectElementVo;
import com.zenravel.client.android.mobyk.object.elements.form.SwitchElementVo;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.AnimationUtils;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SwitchElementView extends RelativeLayout implements ElementViewInterface {

    private static final String TAG = "SwitchElementView";

    /**
     * Tags are copied from the value object at construction. containTag also matches the $ALL and
     * $SWITCH wildcards.
     */
    private final List<String> tags = new ArrayList<String>();
    @SuppressWarnings("unused")
    private int waitingSkinId = 0;
    /**
     * Specify if the switch is On or Off
     */
    boolean selected = false;
    /**
     * base is the X where the current touch went down, and move is the signed horizontal distance
     * from it. Both are reset on ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
     */
    float base = 0, move = 0;
    /**
     * Cleared once a drag has toggled the switch, so the click the platform delivers for the same
     * gesture does not toggle it back. It is set again on the next ACTION_DOWN.
     */
    boolean click = true;
    /**
     * True once the current gesture has toggled, so one long drag toggles at most once.
     */
    boolean moved = false;
    /**
     * Used if the switch is On
     */
    RectElementView rectOnV;
    /**
     * Seen if the switch is Off
     */
    TextView labelOff;
    /**
     * Seen if the switch is On
     */
    TextView labelOn;
    /**
     * Button for the switch
     */
    ImageView ball;
    /**
     * Held weakly so this view does not keep the handler alive; getEventHandler returns null when
     * it is unset or collected.
     */
    private WeakReference<IEventHandler> eventHandlerWeakReference;
    /**
     * Held weakly so the view does not keep the activity alive; getMobyContext returns null once
     * it is collected.
     */
    private WeakReference<IMobyActivity> mRefMobyContext;
    private ElementViewListener listener;

    /**
     * The switch's configuration, and also the source of the on-rectangle's JSON in drawElement.
     */
    protected SwitchElementVo elementVo;

    /**
     * Builds a bare view with no value object or activity reference; drawElement and
     * getMobyContext rely on the other constructor.
     */
    public SwitchElementView(Context context) {
        super(context);
    }

    /**
     * Create the switch view
     *
     * @param mobyContext MobyContext
     * @param switchVo    SwitchElementVo
     */
    public SwitchElementView(IMobyActivity mobyContext, SwitchElementVo switchVo) {
        // The activity is the Android Context for this view and for every child created in
        // drawElement.
        super(mobyContext.getActivity());
        mRefMobyContext = new WeakReference<IMobyActivity>(mobyContext);
        this.elementVo = switchVo;
        this.tags.addAll(switchVo.getTags());
    }

    /**
     * @return the mobyContext
     */
    @Override
    public IMobyActivity getMobyContext() {
        return mRefMobyContext.get();
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean containTag(String strTag) {
        // $ALL matches every element and $SWITCH matches every switch; otherwise the view's own
        // tags decide.
        return "$ALL".equals(strTag) || "$SWITCH".equals(strTag) || tags.contains(strTag);
    }

    private SwitchElementVo getSwitchVo() {
        return elementVo;
    }

    /**
     * Get the SwitchElementVo
     *
     * @return SwitchElementVo the SwitchElementVo
     */
    public ElementVo getElementVo() {
        return elementVo;
    }

    /**
     * Draw element background skin
     *
     * @param skinId int
     */
    public void drawBGSkinId(Integer skinId, float alpha) {

        this.waitingSkinId = skinId.intValue();

        // Looks up the skin manager by name through the shared facade and asks it to run the skin
        // command for skinId; alpha is not passed on here.
        SkinManagerProxy mediator = (SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy");
        mediator.executeCommand(getMobyContext(), "com.zenravel.proxy.skin.command", skinId, new CommandListener() {

            @Override
            public void commandWillCanceled(Command command) {

            }

            @Override
            public void commandStarted(Command command) {

            }

            @Override
            public void commandFinished(Command command, Object object) {
                throw new UnsupportedOperationException();
            }

        });
    }

    @Override
    public void drawBGSkin(String skinPath, float alpha) {
        // Layers the border and skin drawables into one background, sized to the element's optimal
        // pixel dimensions.
        CompatibilityUtils.setDrawable(this, new LayerDrawable(ElementUtils.getBackgroundSkinDrawableArrayElement(getMobyContext(), getElementVo().hasBorder(), elementVo.getBorderWidth(),
                elementVo.getBorderColor(), elementVo.getCornerRadius(), skinPath, alpha,
                SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()),
                SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight()))));
    }

    @Override
    public void drawBGShade(BGShadeVo shade, float alpha) {
        // Same layering as drawBGSkin but with a shade fill, and no explicit size is passed to the
        // helper.
        CompatibilityUtils.setDrawable(this, new LayerDrawable(ElementUtils.getBackgroundShadeDrawableArrayElement(getContext(), getElementVo().hasBorder(), elementVo.getBorderWidth(),
                elementVo.getBorderColor(), elementVo.getCornerRadius(), shade, alpha)));
    }

    @Override
    public void drawBGColor(int color, float alpha) {
        // Solid-colour version of the same background layering.
        CompatibilityUtils.setDrawable(this, new LayerDrawable(ElementUtils.getBackgroundColorDrawableArrayElement(getContext(), getElementVo().hasBorder(), elementVo.getBorderWidth(),
                elementVo.getBorderColor(), elementVo.getCornerRadius(), color, alpha)));
    }

    @Override
    public void drawDefaultBg() {
        // Reads getLayoutParams, so the view needs layout params set before this runs.
        CompatibilityUtils.setDrawable(this, ElementUtils.getBackgroundDrawableElement(getMobyContext(), elementVo, getLayoutParams().width, getLayoutParams().height));
    }

    /**
     * Builds the children once, in stacking order: off label, on rectangle, on label, then the
     * ball, so the ball draws on top. Calling this again adds a second set of children.
     */
    @Override
    public void drawElement() {

        drawDefaultBg();

        labelOff = new TextView(getContext());
        labelOff.setPadding(0, 0, 0, 0);
        labelOff.setTextColor(elementVo.getLabelTextColor());
        labelOff.setSingleLine(false);
        labelOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(getContext(), elementVo.getLabelTextSize()));
        // The off text is aligned to the right edge, leaving the left side free for the ball,
        // which sits at margin 0 when off.
        labelOff.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        labelOff.setTypeface(elementVo.getLabelFont(getContext()));
        // A single parser, set to the element's locales, resolves both label content paths.
        PathParser pathParser = new PathParser(getMobyContext().getContentAccessor());
        pathParser.getContentAccessor().setLocales(getElementVo().getLocales());
        labelOff.setText(pathParser.parseStringContentPath(getSwitchVo().getSwitchLabelOffPath()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()), SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight()));
        this.addView(labelOff, params);

        try {
            // Builds the on-state background as a rectangle view from the same element JSON, using
            // the selected-background fields. If construction throws, the error is only logged and
            // rectOnV is left unset.
            SwitchOnRectangleVo rectVo = new SwitchOnRectangleVo(elementVo);
            rectOnV = new RectElementView(getMobyContext(), rectVo);
            RelativeLayout.LayoutParams paramsOn = new RelativeLayout.LayoutParams(SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()), SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight()));
            this.addView(rectOnV, paramsOn);
            rectOnV.drawElement();
            // Hidden until changeState turns the switch on.
            rectOnV.setVisibility(View.GONE);
        } catch (MobyKException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        labelOn = new TextView(getContext());
        labelOn.setPadding(0, 0, 0, 0);
        // The on label takes its style from the VALUE/NORMAL font, not from the label settings
        // used for the off label. When that font has no colour, the TextView keeps its default.
        FontVo font = getElementVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL);
        if (font.getColor() != null) {
            labelOn.setTextColor(font.getColor());
        }
        labelOn.setSingleLine(false);
        labelOn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(getContext(), font.getSize()));
        // Aligned to the left edge, which the ball leaves empty when the switch is on.
        labelOn.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        labelOn.setTypeface(font.getMyFont(getContext()));
        labelOn.setText(pathParser.parseStringContentPath(getSwitchVo().getSwitchLabelOnPath()));
        RelativeLayout.LayoutParams paramsOn = new RelativeLayout.LayoutParams(SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()), SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight()));
        labelOn.setVisibility(View.GONE);
        this.addView(labelOn, paramsOn);

        this.ball = new ImageView(getContext());
        // Without an icon id, the ball stays an empty ImageView.
        if (elementVo.getIconId() != null) {
            int width = SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth());
            int height = SizeUtils.getOptimalHeight(getContext(), elementVo.getHeight());
            Drawable icon = getMobyContext().getResourcesResolver().getSkin(getMobyContext().getContext(), elementVo.getIconId(), width, height);
            this.ball.setImageDrawable(icon);
        }
        // The ball is a square whose side is the switch height. It starts at left margin 0, the
        // off position.
        RelativeLayout.LayoutParams paramsBall = new RelativeLayout.LayoutParams(SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight()), SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight()));
        paramsBall.leftMargin = 0;
        this.addView(ball, paramsBall);

        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Skipped when a drag has already toggled the switch during this gesture.
                if (click) {
                    RelativeLayout.LayoutParams paramsBall = (RelativeLayout.LayoutParams) ball.getLayoutParams();
                    // Margin 0 means off, so a tap asks for on. Any other margin, or missing
                    // layout params, asks for off.
                    changeState(paramsBall != null && paramsBall.leftMargin == 0, true);
                    if (getListener() != null) {
                        getListener().elementIsSelected(SwitchElementView.this);
                    }
                }
            }
        });
    }

    public void hideElement(boolean hide) {
        this.setVisibility(hide ? GONE : VISIBLE);
    }

    @Override
    public void resetContent(ElementContentTypeEnum type) {
        setContent("", type);
    }

    /**
     * Change the state of the Switch
     *
     * @param selected boolean
     */
    public void changeState(boolean selected, boolean isSelected) {
        // Does nothing when the state is unchanged, so repeating a value neither animates nor
        // publishes. isSelected marks a user action and feeds the publish rule below.
        if (this.selected != selected) {
            this.selected = selected;
            RelativeLayout.LayoutParams paramsBall = (RelativeLayout.LayoutParams) ball.getLayoutParams();
            if (this.selected) {
                // On position: the ball's right edge meets the switch's right edge. Example: a 200
                // px switch with a 60 px ball gives a margin of 140.
                paramsBall.leftMargin = (int) (SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()) - ball.getLayoutParams().width);
                ball.setLayoutParams(paramsBall);
                AnimationUtils.animateTranslateLeft(ball, 100, null);
                AnimationUtils.animateBackToRight(labelOff, 100, null);
                AnimationUtils.animateTranslateLeft(rectOnV, 100, null);
                AnimationUtils.animateTranslateLeft(labelOn, 100, null);
                rectOnV.setVisibility(View.VISIBLE);
                labelOff.setVisibility(View.GONE);
                labelOn.setVisibility(View.VISIBLE);

                // The event carries the new value ("1" here, since selected is already updated),
                // plus any properties the listener returns.
                ElementEvent event = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), SwitchElementView.this);
                Map<String, Object> mapProperties = new HashMap<String, Object>();
                mapProperties.put("value", getContent(ElementContentTypeEnum.VALUE));
                // A programmatic change (isSelected false) on an element tagged
                // PUBLISH_ONLY_USEREDIT updates the view without publishing.
                if (isSelected || !elementVo.getTags().contains("PUBLISH_ONLY_USEREDIT")) {
                    if (getListener() != null) {
                        mapProperties.putAll(getListener().elementIsSelected(this));
                    }
                    // Needs setEventHandler to have been called with a handler that is still
                    // alive.
                    getEventHandler().publish(getMobyContext(), event, mapProperties);
                }
            } else {
                // Off position: margin 0 returns the ball to the left edge.
                paramsBall.leftMargin = 0;
                ball.setLayoutParams(paramsBall);
                AnimationUtils.animateTranslateRight(ball, 100, null);
                AnimationUtils.animateTranslateRight(labelOff, 100, null);
                AnimationUtils.animateBackToLeft(rectOnV, 100, null);
                AnimationUtils.animateBackToRight(labelOn, 100, null);
                rectOnV.setVisibility(View.GONE);
                labelOff.setVisibility(View.VISIBLE);
                labelOn.setVisibility(View.GONE);

                // Same event as the on branch, now carrying "0".
                ElementEvent event = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), SwitchElementView.this);
                Map<String, Object> mapProperties = new HashMap<String, Object>();
                mapProperties.put("value", getContent(ElementContentTypeEnum.VALUE));

                if (isSelected || !elementVo.getTags().contains("PUBLISH_ONLY_USEREDIT")) {
                    if (getListener() != null) {
                        mapProperties.putAll(getListener().elementIsSelected(this));
                    }
                    getEventHandler().publish(getMobyContext(), event, mapProperties);
                }

            }
            // The listener hears every real change, whether or not an event was published.
            if (getListener() != null) {
                getListener().stateHasChanged(selected);
            }
        }
    }

    /*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so normal click detection still sees every event; its result
        // is returned unchanged.
        boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            base = event.getX();
            move = 0;
            moved = false;
            click = true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Signed distance from the down point: positive to the right, negative to the left.
            move = event.getX() - base;
        }
        // Once the gesture ends, move is zero, so the toggle checks below cannot fire on an up or
        // cancel.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            moved = false;
            base = event.getX();
            move = 0;
        }
        // Toggles at most once per gesture. Example: down at x=50, then a move to x=65 gives move
        // 15, past the 10 px threshold, so an off switch turns on and click is cleared. A later
        // move to x=30 gives -20, but moved is already true, so nothing happens.
        if (!moved) {
            RelativeLayout.LayoutParams paramsBall = (RelativeLayout.LayoutParams) ball.getLayoutParams();
            // A rightward drag only turns on a switch whose ball is at margin 0.
            if (move > 10 && paramsBall != null && paramsBall.leftMargin == 0) {
                click = false;
                moved = true;
                changeState(true, true);
                if (getListener() != null) {
                    getListener().elementIsSelected(this);
                }
            }
            // A leftward drag only turns off a switch whose ball is away from margin 0.
            if (move < -10 && paramsBall != null && paramsBall.leftMargin != 0) {
                click = false;
                moved = true;
                changeState(false, true);
                if (getListener() != null) {
                    getListener().elementIsSelected(this);
                }
            }
        }
        return result;
    }

    /**
     * Get the listener of the view
     *
     * @return ElementViewListener
     */
    public ElementViewListener getListener() {
        return this.listener;
    }

    /**
     * Set the listener of the view
     *
     * @param listener the listener
     */
    public void setListener(ElementViewListener listener) {
        this.listener = listener;
    }

    public IEventHandler getEventHandler() {
        // Null before setEventHandler is called, or once the handler has been collected.
        return eventHandlerWeakReference != null ? eventHandlerWeakReference.get() : null;
    }

    public void setEventHandler(IEventHandler iEventHandler) {
        // Only a weak reference is kept, so the caller must hold the handler elsewhere for events
        // to be published.
        this.eventHandlerWeakReference = new WeakReference<IEventHandler>(iEventHandler);
    }

    @Override
    public boolean validElement(StringBuilder builder) {
        // A required switch is valid only when on; an optional one is always valid. Nothing is
        // written to the builder.
        return getSwitchVo().isRequired() ? selected : true;
    }

    public String getValue() {
        // On is "1" and off is "0"; this is also the value placed in published events.
        return selected ? "1" : "0";
    }

    public void setValue(String value) {
        // Values that checkIsBoolean rejects are logged and leave the state unchanged. Accepted
        // values change the state as a non-user edit.
        if (ObjectConverterUtils.checkIsBoolean(value)) {
            changeState(ObjectConverterUtils.castToBooleanValue(value), false);
        } else {
            Log.e(TAG, "[setValue] " + value + " is not a boolean");
        }
    }

    @Override
    public Object getContent(ElementContentTypeEnum type) {

        // VALUE is the only content type a switch has; every other type yields null.
        switch (type) {

            case VALUE:
                return getValue();

            default:
                break;
        }
        return null;
    }

    @Override
    public Object getDefaultContent() {
        // The default content is the current value, not a separately stored default.
        return getContent(ElementContentTypeEnum.VALUE);
    }

    @Override
    public void setContent(Object content, ElementContentTypeEnum type) {
        // switch on item type
        final String value = ObjectConverterUtils.castToString(content);
        // The content is converted to a string first, then parsed as a boolean by setValue. Every
        // other type is only logged.
        switch (type) {
            case VALUE:
                setValue(value);
                break;
            default:
                Log.e(TAG, "[setContent] Content Type : " + type + " not supported");
                break;
        }
    }

    @Override
    public void setDefaultContent(Object o) {
        setContent(o, ElementContentTypeEnum.VALUE);
    }

    @Override
    public JSONArray getArrayContent() {
        // A switch has no array content.
        return null;
    }

    @Override
    public void setImage(Bitmap image) {
        //DO NOTHING
    }

    /**
     * Font changes are ignored; the labels keep the styles set in drawElement.
     */
    @Override
    public void setFont(FontVo font, ElementContentTypeEnum content, ElementStateTypeEnum state) {

    }

    /**
     * Rectangle shown when the switch is On, using the selected background of the switch
     */
    private class SwitchOnRectangleVo extends RectElementVo {

        /**
         * Constructor
         *
         * @param switchElementVo the switch element
         * @throws MobyKException
         */
        SwitchOnRectangleVo(SwitchElementVo switchElementVo) throws MobyKException {
            // Parses the switch's own JSON, so the rectangle shares the switch's geometry and
            // border. The overrides below swap in the selected background.
            super(switchElementVo.getElementJSON());
        }

        @Override
        public String getBGType() {
            // Maps the selected background type to its plain counterpart by removing "Selected",
            // so the rectangle draws it as its normal background.
            return getSelectedBGType().replace("Selected", "");
        }

        @Override
        public int getBackgroundColor() {
            return getSelectedBackgroundColor();
        }

        @Override
        public float getBackgroundAlpha() {
            return getSelectedBackgroundAlpha();
        }

        @Override
        public BGShadeVo getBGShade() {
            return getSelectedBGShade();
        }

    }
}
