/*
 * Implements a single-line text input for a page element, configured from an InputFieldElementVo
 * and reporting user input through an IEventHandler. The constructor sets the font, alignment,
 * placeholder, keyboard type, password masking and the text watcher; drawElement then builds the
 * background and padding and loads the initial value. Two flags coordinate the flow:
 * programEditing marks text written by setContent so the watcher ignores it, and userEdited, once
 * set by typing, makes setContent ignore later writes until resetContent clears it. Each text
 * change may publish an ON_USER_EDITING event, at once or after a delay, and losing focus, the
 * back key or the IME done/next actions publish ON_USER_CHANGED_VALUE. validElement checks the
 * required flag and the validator code against the current text.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.form.InputFieldElementVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.services.skin.SkinManagerProxy;
import com.zenravel.client.android.mobyk.utils.CompatibilityUtils;
import com.zenravel.client.android.mobyk.utils.CustomShapeDrawable;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.utils.ValidatorUtils;
import com.zenravel.client.android.mobyk.utils.ViewUtils;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Une vue qui défini une éditeur de texte pour afficher une saisie utilisateur.
 *
 * La content acceptée est de type {@link ElementContentTypeEnum#VALUE}.
 *
 */
public class InputFieldElementView extends AppCompatEditText implements ElementViewInterface {

    private static final String TAG = "InputFieldElementView";

    /**
     * Callback fired from onKeyPreIme when the back key reaches the field before the input method
     * handles it.
     */
    @Deprecated
    public interface onKeyboardClosed {
        void onClosed();
    }

    /**
     * La liste des tags.
     */
    private final List<String> tags = new ArrayList<>();

    /**
     * Le gestionnaire de la liaison entre la vue et l'action dans la page.
     */
    private ElementViewListener listener;

    /**
     * Set by setContent before it writes text, so the watcher treats that change as programmatic;
     * afterTextChanged resets it to false.
     */
    protected boolean programEditing = false;

    /**
     * Becomes true on the first user edit and then stays true, so setContent ignores further
     * writes; only resetContent sets it back to false.
     */
    protected boolean userEdited = false;

    /**
     * Pending delayed ON_USER_EDITING publication; a new edit cancels it in beforeTextChanged so
     * only the last edit within the delay is reported.
     */
    private Timer timer;
    /**
     * Delay in milliseconds before ON_USER_EDITING is published; 0 publishes at once, and a
     * negative value publishes nothing.
     */
    private int delay = 0;
    /**
     * Minimum text length before ON_USER_EDITING is published; shorter values are skipped.
     */
    private int minChars = 0;

    /**
     * Held weakly, so getEventHandler returns null once the handler is collected or if none was
     * ever set.
     */
    private WeakReference<IEventHandler> eventHandlerWeakReference;
    /**
     * Held weakly; getMobyContext returns null once the activity object has been collected.
     */
    private WeakReference<IMobyActivity> mRefMobyContext;


    //permet de changer la couleur du curseur d'écriture dans l'EditText
    public static void setEditTextCursorColor(EditText editText, int color) {
        // Reaches private TextView and Editor fields by reflection; if a field is missing or
        // access fails, the exception is swallowed and the cursor keeps its default look.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            // Reads the resource id of the current cursor drawable so it can be loaded, tinted
            // with the colour and reinstalled.
            int mCursorDrawableRes = f.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(),
                    mCursorDrawableRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // From Android P the editor keeps one cursor drawable in mDrawableForCursor; older
            // versions keep a two-element array in mCursorDrawable, filled here with the same
            // tinted drawable twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Field fCursorDrawable = editor.getClass().getDeclaredField("mDrawableForCursor");
                fCursorDrawable.setAccessible(true);
                fCursorDrawable.set(editor, drawable);
            } else {
                Drawable[] drawables = {drawable, drawable};
                Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                fCursorDrawable.setAccessible(true);
                fCursorDrawable.set(editor, drawables);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Font used while the field has text; refreshPlaceHolderFont switches back to it when content
     * is non-empty.
     */
    FontVo mNormalFont;
    /**
     * Font used while the field is empty and the hint shows; only set when a prompt path is
     * configured, otherwise it stays null and no switch happens.
     */
    FontVo mPromptFont;
    /**
     * Last value reported by ON_USER_CHANGED_VALUE; starts null, so the first check always
     * publishes, even for empty text.
     */
    private String mChangedValue = null;

    /**
     * Constructeur non supporté.
     */
    public InputFieldElementView(Context context) {
        super(context);
        // Rejects construction without an IMobyActivity, because every later step needs the
        // activity context and the element value object.
        throw new UnsupportedOperationException();
    }

    /**
     * Constructeur par défaut de la vue de saisie.
     *
     * @param mobyActivity      le context par défaut de la vue.
     * @param inputFieldElementVo l'objet contenant les paramètres.
     */
    public InputFieldElementView(IMobyActivity mobyActivity, InputFieldElementVo inputFieldElementVo) {
        super(mobyActivity.getActivity());
        this.mRefMobyContext = new WeakReference<>(mobyActivity);
        this.elementVo = inputFieldElementVo;
        // Copies the tags once at construction; later changes to the value object's tag list do
        // not reach this view.
        this.tags.addAll(inputFieldElementVo.getTags());

        setMaxLines(1);
        setSingleLine(true);

        setValueFont(inputFieldElementVo.getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL));

        int gravity = inputFieldElementVo.getHAlign();
        // The horizontal alignment comes from the element and is always combined with vertical
        // centring.
        setGravity(gravity | Gravity.CENTER_VERTICAL);

        // The parser resolves content paths through the activity's content accessor, with the
        // element's locales set so the hint is resolved in the right language.
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        parser.getContentAccessor().setLocales(getElementVo().getLocales());

        //Placeholder:
        ContentPathVo promptValuePath = getInputFieldVo().getPromptPath();
        if (promptValuePath != null) {
            String promptValue = parser.parseStringContentPath(promptValuePath);
            setHint(promptValue);
            // font
            mPromptFont = inputFieldElementVo.getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.PROMPT);
            // The hint colour is applied only when the prompt font defines one; otherwise the
            // theme's hint colour stays.
            if (mPromptFont.getColor() != null) {
                setHintTextColor(mPromptFont.getColor());
            }
        }

        //validator:
        final String validatorValuePath = getInputFieldVo().getValidator();
        if (validatorValuePath != null) {
            // The validator code picks the keyboard; NAME has no branch here, so it keeps the
            // default keyboard and is only checked in validElement.
            if (validatorValuePath.equals("EMAIL")) {
                setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // Drops an insertion only when its text is exactly one space or empty;
                        // pasted text longer than one character passes even if it contains spaces.
                        if (source != null && " ".contains("" + source)) {
                            return "";
                        }
                        return null;
                    }
                }
                });
            }
            if (validatorValuePath.equals("NUMBER")) {
                setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
            if (validatorValuePath.equals("INTEGER_UNSIGNED")) {
                // Numeric keyboard with the signed flag and without the decimal flag.
                setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
            if (validatorValuePath.equals("URL")) {
                setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            }
        }

        //mot de passe:
        if (getInputFieldVo().getInputType() == com.zenravel.client.android.mobyk.enums.InputType.PASSWORD) {
            setTransformationMethod(new PasswordTransformationMethod());
        }

        // Must come after the validator branches, because it ORs the no-suggestions flag into
        // whatever input type they set instead of replacing it.
        if (inputFieldElementVo.getTags().contains("$AUTOCORRECTION_FALSE")) {
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // Added last, so the setup calls above do not pass through the watcher's edit logic.
        addTextChangedListener(buildTextWatcher());
    }

    @Override
    public IMobyActivity getMobyContext() {
        return mRefMobyContext.get();
    }

    /**
     * The watcher counts only user edits: it cancels any pending delayed event before a change,
     * then after the change decides whether to publish ON_USER_EDITING now, later or not at all.
     */
    protected TextWatcher buildTextWatcher() {
        return new TextWatcher() {

            // Last value seen by afterTextChanged; repeated callbacks with unchanged text do not
            // publish again.
            private String lastValue;
            // Holds the full text before the edit, not a single character; publishOnUserEditing
            // removes it from the new value to get the typed part.
            private String charAfter;

            // this is fired before text is changing. CUt/Past work as well
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (!programEditing) {
                    // Skips the no-op callback where the text is empty and nothing is replaced or
                    // inserted; any real change cancels the pending timer and marks the field as
                    // user-edited.
                    if (s == null || s.length() != 0 || !(start == 0 && count == 0 && after == 0)) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        charAfter = s.toString();
                        userEdited = true;
                    }
                }
            }

            // this is fired when text is changed.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // this is fired after text is changed.
            @Override
            public void afterTextChanged(final Editable s) {
                // Publishes only for user edits while the field has focus; writes from setContent
                // arrive with programEditing set and fall through to the reset below.
                if (!programEditing && hasFocus()) {
                    if (lastValue == null || !lastValue.equals(getContent(ElementContentTypeEnum.VALUE))) {
                        lastValue = (String) getContent(ElementContentTypeEnum.VALUE);
                        // Returning here also skips the placeholder font refresh at the end for
                        // this change; for example with minChars 3, typing "ab" publishes nothing.
                        if (lastValue == null || lastValue.length() < getMinChars()) {
                            return;
                        }
                        delay = getDelay();
                        if (delay > 0) {
                            // A new Timer per qualifying edit; its task runs on the timer's
                            // background thread after the delay and publishes only if userEdited
                            // is still true, which resetContent can turn off.
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (userEdited) {
                                        publishOnUserEditing(lastValue, charAfter);
                                    }
                                }
                            }, getDelay());
                        } else if (delay == 0) {
                            // With no delay the event is published synchronously on the thread
                            // that changed the text.
                            publishOnUserEditing(lastValue, charAfter);
                        }

                    }
                }
                // Clears the flag that setContent raised, so the next change is treated as a user
                // edit again.
                programEditing = false;
                // Switches between the value font and the prompt font depending on whether text is
                // now present.
                refreshPlaceHolderFont(s.toString());
            }
        };
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getMinChars() {
        return minChars;
    }

    public void setMinChars(int minChars) {
        this.minChars = minChars;
    }

    /**
     * Quand l'utilisateur modifie le contenu de la view.
     */
    protected void publishOnUserEditing(String value, String charAfter) {
        // Payload holds the new value and the inserted text, found by removing the previous text
        // from the new value; example: before "ab", after "abc" gives "c", while a deletion from
        // "abc" to "ab" finds no match and gives "ab" unchanged.
        ElementEvent event = new ElementEvent(EventTypeEnum.ON_USER_EDITING.getValue(), this);

        Map<String, Object> elements = new HashMap<>();

        elements.put("value", value);

        if (charAfter == null) {
            elements.put("character", "");
        } else {
            String character = value.replace(charAfter, "");
            elements.put("character", character);
        }

        // Needs an event handler to have been set through setEventHandler and still be reachable.
        getEventHandler().publish(getMobyContext(), event, elements);
    }

    /**
     * Quand la valeur de l'editext change.
     */
    protected void publishOnUserChangeValue() {
        // Publishes only when the text differs from the last reported value, so focus loss
        // followed by the back key with unchanged text reports once.
        if (getText() != null && !getText().toString().equals(mChangedValue)) {
            mChangedValue = getText().toString();
            ElementEvent event = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), this);

            Map<String, Object> elements = new HashMap<>();
            elements.put("value", getContent(ElementContentTypeEnum.VALUE));

            getEventHandler().publish(getMobyContext(), event, elements);
        }
    }

    protected void refreshPlaceHolderFont(String content) {
        // Non-empty text uses the value font; empty text uses the prompt font so the hint is drawn
        // in its own typeface and size.
        if (content.length() > 0) {
            if (mNormalFont != null) {
                setTypeface(mNormalFont.getMyFont(getContext()));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(getContext(), mNormalFont.getSize()));
            }
        } else {
            if (mPromptFont != null) {
                setTypeface(mPromptFont.getMyFont(getContext()));
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(getContext(), mPromptFont.getSize()));
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Losing focus counts as the end of editing and reports the final value before the normal
        // focus handling runs.
        if (!focused) {
            publishOnUserChangeValue();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also reports the current value before normal key handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            publishOnUserChangeValue();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEditorAction(int action) {
        super.onEditorAction(action);
        // The IME done and next actions report the value after the superclass has processed the
        // action.
        if (action == EditorInfo.IME_ACTION_DONE || action == EditorInfo.IME_ACTION_NEXT) {
            publishOnUserChangeValue();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Notifies the keyboard-closed callback when back is pressed while the input method is
        // shown, then hands the event to the superclass's dispatchKeyEvent and returns its result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getOnKeyboardClosed() != null) {
                getOnKeyboardClosed().onClosed();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean containTag(String tag) {
        // The wildcard tags "$ALL" and "$TEXT_INPUT" match every instance; any other tag must be
        // in the element's own list.
        return "$ALL".equals(tag) || "$TEXT_INPUT".equals(tag) || getTags().contains(tag);
    }

    /**
     * Remembers the font as the value font and applies colour, cursor tint, size and typeface,
     * each only when the font defines it; a null font changes nothing.
     */
    public void setValueFont(FontVo valueFontVo) {
        if (valueFontVo != null) {
            mNormalFont = valueFontVo;
            if (valueFontVo.getColor() != null) {
                setTextColor(valueFontVo.getColor());
                setEditTextCursorColor(this, valueFontVo.getColor());
            }
            if (valueFontVo.getSize() != null) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.getOptimalFontSize(getContext(), valueFontVo.getSize()));
            }
            if (valueFontVo.getName() != null) {
                setTypeface(valueFontVo.getMyFont(getContext()));
            }
        }
    }

    @Override
    public void setFont(FontVo fontVo, ElementContentTypeEnum contentType,
                        ElementStateTypeEnum stateType) {
        // Only the VALUE content in the NORMAL state changes the font here; the prompt font is
        // fixed in the constructor.
        if (contentType == ElementContentTypeEnum.VALUE) {
            switch (stateType) {
                case NORMAL:
                    setValueFont(fontVo);
                    break;
                default:
                    break;
            }
        }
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
        if (this.eventHandlerWeakReference != null) {
            return this.eventHandlerWeakReference.get();
        }

        return null;
    }

    @Override
    public void setEventHandler(IEventHandler eventHandler) {
        this.eventHandlerWeakReference = new WeakReference<>(eventHandler);
    }

    @Override
    public void setImage(Bitmap imageParam) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ElementVo getElementVo() {
        return elementVo;
    }

    /**
     * L'objet qui stocke les propriétés de la vue.
     */
    protected ElementVo elementVo;

    /**
     * Assumes the element object is an InputFieldElementVo, which the public constructor
     * guarantees.
     */
    protected InputFieldElementVo getInputFieldVo() {
        return (InputFieldElementVo) elementVo;
    }

    /**
     * Retourne le draw du cadre de la vue.
     *
     * @return le drawable du cadre.
     */
    private Drawable getBackgroundDrawableElement() {
        // Builds a layered background: the fill from the element's background type, then a border
        // layer on top when the element has one.
        float radius = SizeUtils.getOptimalSizeFloatValue(getContext(), elementVo.getCornerRadius());
        Drawable[] ld;
        Drawable bgColor;
        RoundRectShape mRoundRectShape = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, new RectF(0, 0, 0, 0), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        bgColor = new ShapeDrawable(mRoundRectShape);
        // Background alpha is a percentage scaled to 0-255 and truncated; for example 50 gives
        // 127.5, stored as 127.
        int alpha = (int) (((double) elementVo.getBackgroundAlpha() / 100) * 255);
        bgColor.setAlpha(alpha);

        // ============ BG COLOR CLICKED ==========

        Drawable bgColorClicked;
        bgColorClicked = new ShapeDrawable(mRoundRectShape);
        ((ShapeDrawable) bgColorClicked).getPaint().setColor(elementVo.getClickColor());
        ((ShapeDrawable) bgColorClicked).getPaint().setAlpha(elementVo.getClickAlpha());

        ld = new Drawable[1];
        ld[0] = bgColor;

        // With "bgColor" the rounded shape is painted with the element's background colour.
        if (elementVo.getBGType().equals("bgColor")) {
            int color = elementVo.getBackgroundColor();
            ((ShapeDrawable) bgColor).getPaint().setColor(color);
        }
        // With "bgSkin" and a skin id, the skin drawable replaces the rounded fill as the only
        // layer, so the corner radius does not apply to it.
        if (elementVo.getBGType().equals("bgSkin") && elementVo.getSkinId() != null) {
            Drawable skinDrawable = getMobyContext().getResourcesResolver()
                    .getSkin(getMobyContext().getActivity(), elementVo.getSkinId(), -1, -1);
            alpha = (int) (((double) elementVo.getBackgroundAlpha() / 100) * 255);
            skinDrawable.setAlpha(alpha);
            ld = new Drawable[1];
            ld[0] = skinDrawable;
        }

        // With "bgShade" the rounded fill gets a gradient shader built from the shade settings,
        // with the same scaled alpha.
        if (elementVo.getBGType().equals("bgShade")) {
            BGShadeVo shadeVo = elementVo.getBGShade();
            alpha = (int) (((double) elementVo.getBackgroundAlpha() / 100) * 255);
            shadeVo.setAlpha(alpha);
            ((ShapeDrawable) bgColor).setShaderFactory(ViewUtils.getShaderGradient(shadeVo));
            bgColor.setAlpha(alpha);
        }

        if (elementVo.hasBorder()) {
            // On ajoute le drawable du cadre:
            RoundRectShape rs = new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                    new RectF(0, 0, 0, 0), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
            CustomShapeDrawable borderDrawable = new CustomShapeDrawable(rs, elementVo.getBorderColor(), SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth()));

            // The border is appended as the last layer so it is drawn above the fill.
            Drawable[] stateDrawables = new Drawable[ld.length + 1];
            System.arraycopy(ld, 0, stateDrawables, 0, ld.length);
            stateDrawables[ld.length] = borderDrawable;
            ld = stateDrawables;
        }

        return new LayerDrawable(ld);
    }

    private int waitingSkinId = 0;

    @Override
    public void drawBGSkinId(final Integer skinId, final float alphaParam) {
        // Records the requested skin id and sends the skin command to the SkinManagerProxy found
        // through the shared facade, with this listener for its progress.
        waitingSkinId = skinId;
        SkinManagerProxy skinManagerProxy =
                (SkinManagerProxy)
                        CustomContextApiFacade.getInstance().retrieveProxy("SkinManagerProxy");
        skinManagerProxy.executeCommand(
                getMobyContext(),
                "com.zenravel.proxy.skin.command",
                skinId,
                new CommandListener() {
                    @Override
                    public void commandWillCanceled(Command cmd) {
                    }

                    @Override
                    public void commandStarted(Command cmd) {
                    }

                    @Override
                    public void commandFinished(Command cmd, Object params) {
                        throw new UnsupportedOperationException();
                    }
                });
    }

    @Override
    public void drawBGSkin(String skinName, float alpha) {
        // Layers are built by ElementUtils from the named skin, border settings, alpha and the
        // element's width and height in screen pixels, then set as the background.
        LayerDrawable layerDrawable;
        layerDrawable =
                new LayerDrawable(
                            com.zenravel.client.android.mobyk.utils.ElementUtils.getBackgroundSkinDrawableArrayElement(
                                    getMobyContext(),
                                    getElementVo().hasBorder(),
                                    elementVo.getBorderWidth(),
                                    elementVo.getBorderColor(),
                                    elementVo.getCornerRadius(),
                                    skinName,
                                    alpha,
                                    SizeUtils.getOptimalWidth(
                                            getContext(), elementVo.getWidth()),
                                    SizeUtils.getOptimalWidth(getContext(), elementVo.getHeight())));
        CompatibilityUtils.setDrawable(this, layerDrawable);
    }

    @Override
    public void drawBGShade(BGShadeVo bgShadeVo, float alpha) {
        // Same layering as drawBGSkin, with a gradient shade as the fill.
        LayerDrawable layer =
                new LayerDrawable(
                            com.zenravel.client.android.mobyk.utils.ElementUtils.getBackgroundShadeDrawableArrayElement(
                                    getContext(),
                                    getElementVo().hasBorder(),
                                    elementVo.getBorderWidth(),
                                    elementVo.getBorderColor(),
                                    elementVo.getCornerRadius(),
                                    bgShadeVo,
                                    alpha));
        CompatibilityUtils.setDrawable(this, layer);
    }

    @Override
    public void drawBGColor(int bgColor, float bgAlpha) {
        // Same layering, with a flat colour and alpha as the fill.
        LayerDrawable layer =
                new LayerDrawable(
                            com.zenravel.client.android.mobyk.utils.ElementUtils.getBackgroundColorDrawableArrayElement(
                                    getContext(),
                                    getElementVo().hasBorder(),
                                    elementVo.getBorderWidth(),
                                    elementVo.getBorderColor(),
                                    elementVo.getCornerRadius(),
                                    bgColor,
                                    bgAlpha));

        CompatibilityUtils.setDrawable(this, layer);
    }

    @Override
    public void drawDefaultBg() {
        // Uses the background built from the element's own settings rather than values passed by
        // the caller.
        CompatibilityUtils.setDrawable(this, getBackgroundDrawableElement());
    }

    /**
     * Initialisation de la cellule en fonction des paramètres de type.
     */
    @Override
    public void drawElement() {
        // Draws the background, sets the padding, optionally an icon, and finally the initial
        // value from the element's value path.
        drawDefaultBg();
        // Base inset is the border width plus 4 in screen units; for example a border of 2 gives
        // the screen size of 6.
        int padding = SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth() + 4);
        int paddingBottom = 1;
        final boolean isIconEnabled = elementVo.iconIsEnabled();
        // The icon branch reads getLayoutParams, so layout params must already be set on the view
        // before drawElement runs.
        if (isIconEnabled && elementVo.getIconId() != null) {
            final Context context = getMobyContext().getContext();
            final Drawable skinDrawable = getMobyContext().getResourcesResolver()
                    .getSkin(context, elementVo.getIconId(), 0, 0);
            final int margin = 12;
            final int deviceWidth = 5;
            final int maxIconHeight = 15;

            setMinHeight(maxIconHeight);
            setMaxHeight(maxIconHeight);
            float r =
                    (float) skinDrawable.getIntrinsicWidth()
                            / (float) (skinDrawable.getIntrinsicHeight());
            // l'icône occupe la moitié de la hauteur du champ
            float iconHeight = getLayoutParams().height / 2;
            float iconWidth = r * iconHeight;

            skinDrawable.setBounds(0, 0, (int) (iconWidth), (int) (iconHeight));

            setCompoundDrawables(skinDrawable, null, null, null);
            // Adds a twelfth of the width left after the icon and a 5-unit allowance; for example
            // width 300, icon 60 and an allowance of 5 adds 235 / 12 = 19.
            padding = padding + ((int) (getLayoutParams().width
                    - iconWidth
                    - SizeUtils.getOptimalWidth(getContext(), deviceWidth)) / margin);
            if (elementVo.hasBorder()) {
                padding = padding + SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth());
                paddingBottom = SizeUtils.getOptimalWidth(getContext(), elementVo.getBorderWidth()) + 1;
            }
            // The next padding call always runs after this block and replaces these values;
            // without a border it sets a fixed 5-unit inset on both sides.
            setPadding(padding, 0, 0, paddingBottom);
        }

        if (elementVo.hasBorder()) {
            // With a border the computed inset is used on both sides, plus the bottom inset from
            // the icon branch or 1.
            setPadding(padding, 0, padding, paddingBottom);
        } else {
            setPadding(
                    SizeUtils.getOptimalWidth(getContext(), 5),
                    0,
                    SizeUtils.getOptimalWidth(getContext(), 5),
                    0); // 5 pixel padding left and right
        }
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        parser.getContentAccessor().setLocales(getElementVo().getLocales());
        // The initial value goes through setContent, so it is ignored once the user has edited the
        // field.
        if (elementVo.getValuePath() != null) {
            setContent(parser.parseContentPath(elementVo.getValuePath()), ElementContentTypeEnum.VALUE);
        }
    }

    /**
     * Cache ou affiche l'élément.
     *
     * @param hideParam <code>true</code> cache,sinon c'est <code>false</code> qui affiche.
     */
    @Override
    public void hideElement(boolean hideParam) {
        setVisibility(hideParam ? View.GONE : View.VISIBLE);
    }

    @Override
    public JSONArray getArrayContent() {
        // This view has only a single text value, so no array content is returned.
        return null;
    }

    @Override
    public void resetContent(ElementContentTypeEnum contentTypeEnum) {
        // userEdited is cleared first; otherwise setContent would ignore the reset after any user
        // edit, and a delayed ON_USER_EDITING task still waiting will not publish.
        userEdited = false;
        setContent("", contentTypeEnum);
    }

    /**
     * Permet de vérifier si la value est bien rempli
     */
    @Override
    public boolean validElement(final StringBuilder errorMessage) {
        // Appends at most one message to errorMessage and returns false when the text is required
        // but empty, or non-empty but rejected by its validator.
        boolean valid = true;

        if (getInputFieldVo().isRequired()
                && (getText() == null || getText().toString().equals(""))) {
            valid = false;
            errorMessage.append(
                    ValidatorUtils.getRequiredMessage(
                            getMobyContext().getContentAccessor(),
                            getInputFieldVo().getRequiredMessagePath(), elementVo.getLocales()));
        } else {
            // Empty text that is not required passes without any validator check.
            if (getText() != null && !getText().toString().equals("")) {
                String validatorCode = getInputFieldVo().getValidator();
                if (validatorCode != null) {
                    if (validatorCode.equals("EMAIL")) {
                        if (!ValidatorUtils.validateEmail(getText().toString())) {
                            valid = false;
                            errorMessage.append(
                                    ValidatorUtils.getValidatorMessage(
                                            getMobyContext().getContentAccessor(),
                                            getInputFieldVo().getValidatorMessagePath(), getInputFieldVo().getLocales()));
                        }
                    } else if (validatorCode.equals("NUMBER")) {
                        if (!ValidatorUtils.validateNumber(getText().toString())) {
                            valid = false;
                            errorMessage.append(
                                    ValidatorUtils.getValidatorMessage(
                                            getMobyContext().getContentAccessor(),
                                            getInputFieldVo().getValidatorMessagePath(), getInputFieldVo().getLocales()));
                        }
                    } else if (validatorCode.equals("INTEGER_UNSIGNED")) {
                        if (!ValidatorUtils.validateInteger(getText().toString())) {
                            valid = false;
                            errorMessage.append(
                                    ValidatorUtils.getValidatorMessage(
                                            getMobyContext().getContentAccessor(),
                                            getInputFieldVo().getValidatorMessagePath(), getInputFieldVo().getLocales()));
                        }
                    } else if (validatorCode.equals("URL")) {
                        if (!ValidatorUtils.validateUrl(getText().toString())) {
                            valid = false;
                            errorMessage.append(
                                    ValidatorUtils.getValidatorMessage(
                                            getMobyContext().getContentAccessor(),
                                            getInputFieldVo().getValidatorMessagePath(), getInputFieldVo().getLocales()));
                        }
                    } else if (validatorCode.equals("NAME")) {
                        if (!ValidatorUtils.validateName(getText().toString())) {
                            valid = false;
                            errorMessage.append(
                                    ValidatorUtils.getValidatorMessage(
                                            getMobyContext().getContentAccessor(),
                                            getInputFieldVo().getValidatorMessagePath(), getInputFieldVo().getLocales()));
                        }
                    }
                }
            }
        }
        return valid;
    }

    public onKeyboardClosed getOnKeyboardClosed() {
        return onKeyboardClosed;
    }

    public void setOnKeyboardClosed(onKeyboardClosed onKeyboardClosed) {
        this.onKeyboardClosed = onKeyboardClosed;
    }

    @Deprecated
    onKeyboardClosed onKeyboardClosed;

    @Override
    public void setDefaultContent(Object content) {
        setContent(content, ElementContentTypeEnum.VALUE);
    }

    /**
     * Permet de setter la value d'un élément.
     *
     * @param object      l'objet à définir
     * @param contentType le type de content
     */
    @Override
    public void setContent(Object object, ElementContentTypeEnum contentType) {
        // Writes are dropped once the user has edited the field, so data refreshes do not
        // overwrite typed text until resetContent runs.
        if (!userEdited) {
            // Marks the coming text changes as programmatic so the watcher does not publish
            // ON_USER_EDITING for them.
            programEditing = true;
            String value = ObjectConverterUtils.castToString(object);
            // An empty string clears the editable first, so the field is empty even when the
            // INTEGER_UNSIGNED branch below writes nothing.
            if (value != null && "".equalsIgnoreCase(value)) {
                getText().clear();
            }
            switch (contentType) {
                case VALUE:
                    // For INTEGER_UNSIGNED only numeric input is written, truncated to an int; for
                    // example 12.7 becomes "12", and a non-numeric value leaves the current text.
                    if ("INTEGER_UNSIGNED".equals(getInputFieldVo().getValidator())) {
                        if (ObjectConverterUtils.checkIsNumeric(object)) {
                            Number numberValue = ObjectConverterUtils.castToNumberValue(object);
                            setText(String.valueOf(numberValue.intValue()));
                        }
                    } else {
                        setText(value);
                    }
                    // A null value is treated as empty, so the prompt font is applied.
                    refreshPlaceHolderFont(value == null ? "" : value);
                    break;
                default:
                    // Only VALUE is supported; other types are logged and leave the text
                    // unchanged.
                    Log.e(TAG, "[setContent] Content Type : " + contentType + " not supported");
                    break;
            }
        }
    }

    @Override
    public Object getDefaultContent() {
        return getContent(ElementContentTypeEnum.VALUE);
    }

    @Override
    public Object getContent(ElementContentTypeEnum contentType) {
        switch (contentType) {
            case VALUE:
                // Returns the current text as a String; other content types give null.
                return getText().toString();
            default:
                return null;
        }
    }
}
