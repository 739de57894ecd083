/*
 * Renders a ButtonElementVo as an AppCompat button. drawElement builds the background, label,
 * icon, tint and click handling from the value object, and a click publishes an ON_CLICK
 * ElementEvent through the event handler. Each background variant sends a normal and a pressed
 * drawable array through getButtonStates, which wraps them in one state drawable. The owning
 * activity and the event handler are held weakly, so they can read as null once nothing else
 * refers to them. Tags copied at construction drive containTag and the hiding of BACK buttons.
 */
package com.zenravel.client.android.mobyk.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.fix.FixLayerDrawableCustomShape;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ButtonElementVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.ElementUtils;
import com.zenravel.client.android.mobyk.utils.MediaUtils;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.Command;
import com.zenravel.plugin.proxy.CommandListener;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;

/**
 * Button view with icon
 */
public class ButtonElementView extends AppCompatButton implements ElementViewInterface {
    /**
     * Filled once from the element in the constructor. getTags returns this same list, so changes
     * a caller makes to it are seen by containTag.
     */
    private final List<String> tags = new ArrayList<>();

    /**
     * Optional. When it is set, selectButton merges the map it returns into the published event.
     */
    private ElementViewListener listener;
    /**
     * Held weakly so the view does not keep the activity alive. getMobyContext returns null once
     * the activity has been collected.
     */
    private WeakReference<IMobyActivity> mRefMobyContext;
    protected ElementVo elementVo;
    private static final String TAG = "ButtonElementView";
    /**
     * The last skin id passed to drawBGSkinId. It stays 0 until that method is called.
     */
    private int waitingSkinId = 0;

    /**
     * Also weak. getEventHandler returns null if no handler was ever set or if it has been
     * collected.
     */
    private WeakReference<IEventHandler> eventHandlerWeakReference;


    /**
     * Constructor
     *
     * @param mobyActivity owning activity
     * @param element      button description
     */
    public ButtonElementView(IMobyActivity mobyActivity, final ButtonElementVo element) {
        super(mobyActivity.getActivity());
        mRefMobyContext = new WeakReference<>(mobyActivity);
        // Shows the label in the case it was given instead of the button's default capitals.
        this.setAllCaps(false);
        elementVo = element;
        tags.addAll(element.getTags());
    }

    public ButtonElementView(Context context) {
        super(context);
        // This always throws after the superclass constructor. Instances must come from the
        // activity-and-element constructor, because every drawing method reads elementVo.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean containTag(String tag) {
        // "$ALL" and "$BUTTON" match every button whatever its tags. Any other value matches only
        // when it appears in the copied tag list, so "BACK" matches only if the element listed it.
        return "$ALL".equals(tag) || "$BUTTON".equals(tag) || getTags().contains(tag);
    }

    @Override
    public ElementVo getElementVo() {
        return elementVo;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * @return state drawable with pressed and normal backgrounds
     */
    protected State getButtonStates(Drawable[] normalElement, Drawable[] pressedFilter) {
        State states = new State();
        // This has side effects: every background draw leaves the button enabled and unable to
        // take focus.
        setEnabled(true);
        setFocusableInTouchMode(false);
        setFocusable(false);

        // The pressed entry is added first because a StateListDrawable shows the first entry whose
        // states match. Both entries get the element's border colour and its border width scaled
        // to the screen. A button that is selected but not pressed matches neither entry.
        states.addState(new int[]{android.R.attr.state_pressed},
                new FixLayerDrawableCustomShape(pressedFilter,
                        elementVo.getBorderColor(),
                        SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth()), 1));
        states.addState(new int[]{-android.R.attr.state_selected, -android.R.attr.state_pressed},
                new FixLayerDrawableCustomShape(normalElement,
                        elementVo.getBorderColor(),
                        SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth()), 1));
        return states;
    }

    public void setNormalFont(FontVo font) {
        // A null font changes nothing. Each property is applied only when it is present, so a font
        // holding only a colour keeps the current size and typeface.
        if (font != null) {
            if (font.getColor() != null) {
                setTextColor(font.getColor());
            }
            if (font.getSize() != null) {
                // The size is first scaled by getOptimalFontSize and then set in raw pixels, so
                // the system adds no sp scaling on top.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(getContext(), font.getSize()));
            }

            if (font.getName() != null) {
                setTypeface(font.getMyFont(getContext()));
            }
        }
    }

    @Override
    public void setFont(FontVo fontAll, ElementContentTypeEnum type, ElementStateTypeEnum state) {
        // The content type and state are ignored; any font passed in is applied as the normal
        // font.
        setNormalFont(fontAll);
    }

    @Override
    public void drawBGSkinId(Integer skinId, float backgroundRatio) {
        waitingSkinId = skinId;
        // The skin proxy is found by name from the shared facade and cast to SkinManagerProxy. The
        // skin command is then sent with the current activity and the skin id.
        SkinManagerProxy proxy = (SkinManagerProxy) CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy");
        proxy.executeCommand(getMobyContext(), "com.zenravel.proxy.skin.command", skinId, new CommandListener() {
            @Override
            public void commandStarted(Command command) {
            }

            @Override
            public void commandWillCanceled(Command command) {
            }

            @Override
            public void commandFinished(Command command, Object skin) {
            }
        });
    }

    @Override
    public void drawBGSkin(String skinName, float backgroundRatio) {
        // The normal and pressed arrays are built from the named skin at the element's size scaled
        // to the screen. The background ratio is passed through unchanged.
        CompatibilityUtils.setDrawable(this,
                getButtonStates(
                        ElementUtils.getBackgroundSkinDrawableArrayElement(
                                getMobyContext(),
                                getElementVo().hasBorder(),
                                getElementVo().getBorderWidth(),
                                getElementVo().getBorderColor(),
                                getElementVo().getCornerRadius(),
                                skinName, backgroundRatio,
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()),
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight())
                        ),

                        ElementUtils.getBackgroundPressedSkinDrawableArrayElement(
                                getMobyContext(),
                                getElementVo(), skinName, backgroundRatio,
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()),
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight())))
        );
    }

    @Override
    public void drawBGShade(BGShadeVo shadeVo, float backgroundRatio) {
        // Same state-drawable path as the skin variant, but the shade arrays come from the shade
        // description and the border settings, with no size passed.
        CompatibilityUtils.setDrawable(this,
                getButtonStates(
                        ElementUtils.getBackgroundShadeDrawableArrayElement(
                                getContext(),
                                getElementVo().hasBorder(),
                                elementVo.getBorderWidth(),
                                elementVo.getBorderColor(),
                                elementVo.getCornerRadius(),
                                shadeVo, backgroundRatio),
                        ElementUtils.getBackgroundPressedShadeDrawableArrayElement(
                                getContext(),
                                getElementVo(), shadeVo, backgroundRatio)));
    }

    @Override
    public void drawBGColor(int colorInt, float backgroundRatio) {
        // A single colour fills both the normal and the pressed arrays, and the pressed variant is
        // derived from the element's settings.
        CompatibilityUtils.setDrawable(this, getButtonStates(
                ElementUtils.getBackgroundColorDrawableArrayElement(
                        getContext(),
                        getElementVo().hasBorder(),
                        elementVo.getBorderWidth(),
                        elementVo.getBorderColor(),
                        elementVo.getCornerRadius(),
                        colorInt, backgroundRatio),

                ElementUtils.getBackgroundPressedColorDrawableArrayElement(
                        getContext(),
                        getElementVo(), colorInt, backgroundRatio)
        ));
    }

    @Override
    public void drawDefaultBg() {
        // Used by drawElement. Both arrays are derived only from the element's own description and
        // its scaled size.
        CompatibilityUtils.setDrawable(this,
                getButtonStates(
                        ElementUtils.getBackgroundDrawableArrayElement(getMobyContext(),
                                getElementVo(),
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()),
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight())),

                        ElementUtils.getBackgroundPressedDrawableArrayElement(getMobyContext(),
                                getElementVo(),
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getWidth()),
                                SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight()))));
    }


    @Override
    public void hideElement(boolean hide) {
        // GONE rather than INVISIBLE, so a hidden button takes up no layout space.
        setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void resetContent(ElementContentTypeEnum type) {
        // Sets an empty string for the given type. Only LABEL and VALUE actually clear the text;
        // any other type is only logged by setContent.
        setContent("", type);
    }

    @Override
    public boolean validElement(StringBuilder errorMsg) {
        // A button holds no user input, so it always passes and never writes to errorMsg.
        return true;
    }


    /**
     * Return default context
     */
    @Override
    public IMobyActivity getMobyContext() {
        return mRefMobyContext.get();
    }

    /**
     * @return height of the icon in pixels
     */
    protected float desiredHeightIcon() {
        // The order of precedence is: a positive explicit icon height scaled to the screen, then
        // half the layout height when a title is shown, then 80% of it. For a height of 100 that
        // gives 50 with a title and 80 without. The layout params must be set before drawElement
        // runs.
        if ((elementVo.getIconHeight() != null) && (elementVo.getIconHeight() > 0)) {
            //set specific icon height
            return SizeUtils.getOptimalHeight(getContext(), elementVo.getIconHeight());

        } else if (((ButtonElementVo) elementVo).titleIsEnabled()) {
            // This is integer division before the conversion to float, so a height of 101 gives
            // 50.
            return getLayoutParams().height / 2;
        }

        return getLayoutParams().height * 0.8f;
    }

    @Override
    public void drawElement() {
        // A default 5 px left padding. Every icon branch below replaces it.
        setPadding(5, 0, 0, 0);
        /** Set Back drawable */
        drawDefaultBg();

        // set elevation properties for material design buttons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clearing elevation, translationZ and the state list animator stops the material
            // button from rising or casting a shadow when pressed. These calls exist only from
            // Lollipop on, hence the version check.
            setElevation(0);
            setTranslationZ(0);
            setStateListAnimator(null);
        }
        if (((ButtonElementVo) elementVo).titleIsEnabled()) {
            // The label is resolved from the element's label path through the activity's content
            // accessor. The element's locales are set on the accessor first so the lookup uses
            // them. The font applied afterwards is the VALUE/NORMAL one.
            PathParser parser = new PathParser(getMobyContext().getContentAccessor());
            parser.getContentAccessor().setLocales(getElementVo().getLocales());
            setContent(parser.parseContentPath(elementVo.getLabelPath()), ElementContentTypeEnum.LABEL);
            setNormalFont(getButtonVo().getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL));
        }

        // Index into getCompoundDrawables (0 left, 1 top, 2 right) of the icon to tint. A value of
        // -1 means no tint.
        int drawable = -1;
        if (elementVo.iconIsEnabled() && (elementVo.getIconId() != null)) {
            if (((ButtonElementVo) elementVo).titleIsEnabled()) {
                // Button with icon and label
                // icon on the left
                if (elementVo.getIconAlign() == 1) {
                    // Alignment 1 puts the icon on the left of the label.
                    drawable = 0;
                    this.setMinHeight(15);
                    this.setMaxHeight(15);

                    Drawable draw = MediaUtils.getSkinDrawable(getMobyContext(), elementVo.getIconId());
                    // The ratio keeps the icon's aspect. An intrinsic size of 64 by 32 gives 2, so
                    // a desired height of 40 gives a width of 80.
                    float ratio = (float) draw.getIntrinsicWidth() / (float) draw.getIntrinsicHeight();
                    int rightPadding = 0;
                    int bottomPadding = 1;

                    float currentImageHeight = desiredHeightIcon();
                    float currentImageWidth = (ratio * currentImageHeight);
                    draw.setBounds(0, 0, (int) currentImageWidth, (int) currentImageHeight);
                    setCompoundDrawables(draw, null, null, null);
                    // The cast applies to the difference, then integer division follows. For a
                    // width of 300 and an icon width of 60 the padding is 40. With a border, its
                    // scaled width is added to the left and bottom padding so the content stays
                    // inside the border.
                    int leftPadding = (int) (getLayoutParams().width - currentImageWidth) / 6 + 0;
                    if (elementVo.hasBorder()) {
                        leftPadding += SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth());
                        bottomPadding += SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth());
                    }
                    setPadding(leftPadding, 0, rightPadding, bottomPadding);
                } else {
                    // Any alignment other than left resets the index. Alignments 3 and 2 set it
                    // again below; any other value leaves -1 and shows no icon with the title.
                    drawable = -1;
                }

                // icon on top
                if (elementVo.getIconAlign() == 3) {
                    drawable = 1;
                    // Bottom-centre gravity puts the label under the icon, which sits in the top
                    // compound slot.
                    this.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                    this.setMinHeight(15);
                    this.setMaxHeight(15);

                    Drawable draw = MediaUtils.getSkinDrawable(getMobyContext(), elementVo.getIconId());
                    float ratio = (float) draw.getIntrinsicWidth() / (float) draw.getIntrinsicHeight();
                    int leftPadding = 0;
                    int rightPadding = 0;
                    int bottomPadding = 1;

                    float currentImageHeight = desiredHeightIcon();
                    float currentImageWidth = (ratio * currentImageHeight);
                    draw.setBounds(0, 0, (int) currentImageWidth, (int) currentImageHeight);
                    //animation selected
                    if (elementVo.iconSelectedIsEnabled() && (elementVo.getIconSelectedId() != null)) {

                        // With a selected icon, the two drawables share the same bounds, so
                        // switching between them does not shift the layout.
                        Drawable drawabl = MediaUtils.getSkinDrawable(
                                getMobyContext(), elementVo.getIconSelectedId());

                        Objects.requireNonNull(drawabl).setBounds(0, 0, (int) currentImageWidth, (int) currentImageHeight);
                        StateListDrawable newStates = new State();
                        newStates.setBounds(0, 0, (int) currentImageWidth, (int) currentImageHeight);
                        // The state_selected entry must come before the empty-state entry. An
                        // empty state set matches every state and would otherwise always be
                        // chosen.
                        newStates.addState(new int[]{android.R.attr.state_selected}, drawabl);
                        newStates.addState(new int[]{}, draw);
                        setCompoundDrawables(null, newStates, null, null);
                    } else {
                        setCompoundDrawables(null, draw, null, null);
                    }

                    // A third of the free height goes above the icon. For a height of 90 and an
                    // icon height of 45 that is 15. The border is added as in the left case.
                    int topPadding = (int) (getLayoutParams().height - currentImageHeight) / 3 + 0;
                    if (elementVo.hasBorder()) {
                        topPadding += SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth());
                        bottomPadding += SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth());
                    }

                    setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                }

                // icon on the right
                if (elementVo.getIconAlign() == 2) {
                    // Alignment 2 puts the icon on the right. The padding is computed like the
                    // left case but applied on the right side.
                    drawable = 2;
                    this.setMinHeight(15);
                    this.setMaxHeight(15);

                    Drawable draw = MediaUtils.getSkinDrawable(getMobyContext(), elementVo.getIconId());
                    float ratio = (float) draw.getIntrinsicWidth() / (float) draw.getIntrinsicHeight();

                    int leftPadding = 0;
                    int rightPadding = 0;
                    int bottomPadding = 1;

                    float currentImageHeight = desiredHeightIcon();
                    float currentImageWidth = (ratio * currentImageHeight);
                    draw.setBounds(0, 0, (int) currentImageWidth, (int) currentImageHeight);
                    setCompoundDrawables(null, null, draw, null);
                    // For a width of 300 and an icon width of 60 this gives a right padding of 40.
                    rightPadding = (int) (getLayoutParams().width - currentImageWidth) / 6 + 0;
                    if (elementVo.hasBorder()) {
                        rightPadding += SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth());
                        bottomPadding += SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth());
                    }

                    setPadding(leftPadding, 0, rightPadding, bottomPadding);

                }
            } else {
                // Icon only
                drawable = 1;
                Drawable draw = MediaUtils.getSkinDrawable(getMobyContext(), elementVo.getIconId());
                float ratio = (float) draw.getIntrinsicWidth() / (float) draw.getIntrinsicHeight();
                float currentImageHeight = desiredHeightIcon();
                float currentImageWidth = (ratio * currentImageHeight);
                draw.setBounds(0, 0, (int) currentImageWidth, (int) currentImageHeight);
                // With no title, the icon sits in the top slot, centred vertically. For a height
                // of 100 and an icon height of 80 the top padding is 10. No border adjustment is
                // made here.
                int topPadding = (int) ((getLayoutParams().height - currentImageHeight) / 2.0f);
                setPadding(0, topPadding, 0, 0);
                setCompoundDrawables(null, draw, null, null);
            }

            if (drawable > -1) {
                if (getButtonVo().hasIconTintColor()) {
                    // SRC_IN replaces the icon's colours with the tint colour but keeps its alpha
                    // shape.
                    getCompoundDrawables()[drawable].setColorFilter(getButtonVo().getIconTintColor(), PorterDuff.Mode.SRC_IN);
                }
            }

        }

        // Turned off again after drawing so that, in touch mode, the first tap fires a click
        // instead of only taking focus.
        setFocusable(false);
        setFocusableInTouchMode(false);

        // A click listener is attached only when the element has triggers; without any, a tap does
        // nothing here.
        if ((elementVo.getTriggers() != null) && (elementVo.getTriggers().size() > 0)) {
            //button without triggers = action without trigger so don't need to do anything
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectButton();
                }
            };

            this.setOnClickListener(onClickListener);
        }

        // hide back button
        if (elementVo.getTags().contains("BACK")) {
            // A button tagged BACK is always hidden after it is drawn, and takes no space.
            setVisibility(View.GONE);
        }
    }

    private ButtonElementVo getButtonVo() {
        // The cast holds because the only usable constructor takes a ButtonElementVo, as long as
        // elementVo is not reassigned to another type.
        return (ButtonElementVo) elementVo;
    }

    public void selectButton() {
        // Forwards click event to listener if exists

        Map<String, Object> event = new HashMap<>();
        if (getListener() != null) {
            // The listener's map goes in first. "current_element" is put afterwards, so it
            // replaces any value the listener returned under that key.
            event.putAll(getListener().elementIsSelected(this));
        }
        ElementEvent triggerEvent = new ElementEvent(
                EventTypeEnum.ON_CLICK.getValue(),
                this);

        // link the current view to the event
        event.put("current_element", this);
        // This needs an event handler that was set and is still referenced elsewhere, since it is
        // held only weakly.
        getEventHandler().publish(getMobyContext(), triggerEvent, event);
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
        return eventHandlerWeakReference != null ? eventHandlerWeakReference.get() : null;
    }

    @Override
    public void setEventHandler(IEventHandler eventHandler) {
        this.eventHandlerWeakReference = new WeakReference<>(eventHandler);
    }

    @Override
    public Object getContent(ElementContentTypeEnum typeContent) {

        // Only LABEL returns the text. VALUE and every other type return null, even though
        // setContent accepts VALUE.
        if (typeContent == ElementContentTypeEnum.LABEL) {
            return getText().toString();
        }
        return null;

    }

    @Override
    public Object getDefaultContent() {
        return getContent(ElementContentTypeEnum.LABEL);
    }

    @Override
    public void setContent(Object content,
                           ElementContentTypeEnum elementContentType) {
        // The content is converted to a string before the type is checked, so both LABEL and VALUE
        // show the same converted text.
        String textToDisplay = ObjectConverterUtils.castToString(content);

        switch (elementContentType) {
            case LABEL:
            case VALUE:
                setText(textToDisplay);
                break;
            default:
                Log.e(TAG, "[setContent] Content Type : "
                        + elementContentType + " not supported");
        }

    }

    @Override
    public void setDefaultContent(Object content) {
        setContent(content, ElementContentTypeEnum.LABEL);
    }

    @Override
    public JSONArray getArrayContent() {
        // A button has no array content, so this is always null.
        return null;
    }


    @Override
    public void setImage(Bitmap b) {
    }

    /**
     * A StateListDrawable whose onStateChange just delegates to the parent. It is the type
     * getButtonStates returns and the holder for the selected-icon states.
     */
    static class State extends StateListDrawable {
        @Override
        protected boolean onStateChange(int[] states) {
            return super.onStateChange(states);
        }
    }
}
