/*
 * Hosts a Material text field inside a relative layout for the element framework: a
 * TextInputLayout wrapping a single-line TextInputEditText, plus an optional validity icon on the
 * right. The main constructor reads fonts, placeholder, input text and input type from the element
 * value object, then builds and places the child views in a fixed order. When the view is
 * attached, a text watcher feeds each edit into an RxJava PublishSubject that skips empty text,
 * debounces and then runs the validation clauses on the main thread. The validator's result sets
 * the stored validity and switches the icon and the stroked background, and each text change also
 * publishes a value-changed event through the event handler.
 */
package com.zenravel.plugin.richui.rich_ui.materialInputField.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.enums.InputType;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.plugin.richui.rich_ui.materialInputField.vo.MaterialInputFieldElementVo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Settings are held in fields and read only while the main constructor or onAttachedToWindow
 * builds the views, so most setters must be called before those points to have a visible effect.
 */
public class MaterialInputFieldElementView extends RelativeLayout implements ElementViewInterface {

    /*****************************************************************************************************
     *** PRIVATES
     *****************************************************************************************************/

    private boolean mIsInputActive = true;
    /**
     * Read by addValidationClause and by setupValidation when the view is attached; when false, no
     * validator or text watcher is created.
     */
    private boolean mIsValidationEnabled = true;
    /**
     * Read in createViews, where it is still at its default, and later to choose between the icon
     * and a plain end margin.
     */
    private boolean mIsValidationIconEnabled = true;
    /**
     * When false, the layout hint becomes a single space and the placeholder is shown as the edit
     * text's own hint instead.
     */
    private boolean mIsFloatingHintEnabled = true;
    /**
     * Starts false and is written only through setValidity, which the validator calls after each
     * run.
     */
    private boolean mIsValid;
    /**
     * Stored in dp and converted to pixels when the margins are applied during construction.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    /**
     * Applied as the enabled-state color of the password toggle tint list; configureView sets it
     * to black before the layout is set up.
     */
    private int mPasswordVisibilityIconTint;
    /**
     * Chooses between padding the input layout to center the text and computing a top margin for
     * the icon in adjustValidationImageView.
     */
    private boolean mCenterInputInView = true;

    /**
     * Debounce time in milliseconds, read once when setupValidation builds the pipeline, so later
     * changes do not affect an already attached view.
     */
    private int mAutoValidationDelay;
    /**
     * Created anew by each setupValidation call; stays null before attachment and whenever
     * validation is disabled.
     */
    private MaterialInputValidator mValidator;
    /**
     * Set by the validator's onSubscribe and disposed when the view is detached, which stops
     * pending debounced validations.
     */
    private Disposable mValidatorDisposable;
    /**
     * Each clause is checked on every validation run; the built-in non-empty clause is added on
     * attachment if it is not already present.
     */
    private ArrayList<MaterialInputValidationClause> mValidationClauses = new ArrayList<>();

    /**
     * Generated at runtime so the input layout can be placed to the left of the icon with a
     * RelativeLayout rule.
     */
    private int mValidationImageViewID;
    private ImageView mValidationImageView;

    /**
     * May be null, for example when getIconDrawable finds no drawable with the given name; the
     * display methods then leave the icon unchanged.
     */
    private Drawable mInputValidIcon;
    private Drawable mInputInvalidIcon;
    /**
     * Rectangles filled with the element background color and drawn with a colored border; they
     * replace this view's background to show the result.
     */
    private GradientDrawable mInputValidStroke;
    private GradientDrawable mInputInvalidStroke;
    /**
     * Taken from the input layout's default toggle drawable in configureView when that is a
     * StateListDrawable, or built by setPasswordVisibilityIcon.
     */
    private StateListDrawable mPasswordVisibilityIcon;

    private FontVo mPlaceholderFontVo;
    private FontVo mEditTextFontVo;
    /**
     * Copied from the placeholder font color, so focused and unfocused hint colors match unless
     * this field is changed elsewhere.
     */
    private int mFloatingHintColor;

    private TextInputLayout mTextInputLayout;
    private TextInputEditText mEditText;
    /**
     * Last value sent with a value-changed event; null at first, so the first text change always
     * publishes.
     */
    private String mChangedValue = null;
    MaterialInputFieldElementVo mElementVo;
    ElementViewListener mElementViewListener;
    IEventHandler mEventHandler;
    /**
     * Held weakly, so getMobyContext returns null once the activity has been collected.
     */
    WeakReference<IMobyActivity> mContextRef;

    /*****************************************************************************************************
     *** METHODES
     *****************************************************************************************************/

    public MaterialInputFieldElementView(Context context) {
        // The three framework constructors only call the superclass: no element data, child views
        // or defaults are set, so mElementVo and the child views stay null.
        super(context);
    }

    public MaterialInputFieldElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialInputFieldElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the whole view; the order matters because each step reads fields set by earlier ones.
     */
    public MaterialInputFieldElementView(IMobyActivity context, @NonNull MaterialInputFieldElementVo elementVo) {
        super(context.getContext());
        mElementVo = elementVo;
        mContextRef = new WeakReference<>(context);
        // Create views
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The child views must exist before configureView, which reads the input layout's default
        // password toggle drawable.
        createViews();
        // Set default properties from MVBuilder file
        setPropertiesFromMVBuilder();
        // Configure the view
        configureView();
        // Setup views once the view configuration has been set
        setupValidationIcon();
        // setupValidationIcon has just generated the icon's id, which the LEFT_OF rule here refers
        // to; configureView has already set padding, tint and strokes read by these steps.
        setupTextInputLayout();
        setupEditText();
        // Adjust the position of the validation image
        adjustValidationImageView();
    }

    /**
     * Sets the defaults: black toggle tint, 20 dp side padding, a 2000 ms validation delay and 2
     * dp green and red strokes. It runs before the setup methods, so these values are the ones
     * used for layout.
     */
    public void configureView() {
        if (mTextInputLayout.getPasswordVisibilityToggleDrawable() instanceof StateListDrawable) {
            mPasswordVisibilityIcon = (StateListDrawable)mTextInputLayout.getPasswordVisibilityToggleDrawable();
        }
        setPasswordVisibilityIconTint(Color.BLACK);
        setPaddingRightInDp(20);
        setPaddingLeftInDp(20);
        setValidationDelay(2000);
        setValidationStrokeValid(Color.GREEN, 2);
        setValidationStrokeInvalid(Color.RED, 2);
    }

    /**
     * Delegates to the element value object, which must be non-null.
     */
    public InputType getInputType() {
        return mElementVo.getInputType();
    }

    /**
     * Makes the parent focusable and clickable so that a tap outside the field can move focus to
     * it, and focus landing on the parent hides the soft keyboard. It then builds the validation
     * pipeline, which happens again on every attach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getParent returns a ViewParent; the cast assumes the parent is a View.
        View parentView = (View)getParent();
        if (parentView != null) {
            parentView.setFocusable(true);
            parentView.setFocusableInTouchMode(true);
            parentView.setClickable(true);
            parentView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) hideKeyboard(v);
                }
            });
        }
        // Setup validation once the component is attached to the window
        setupValidation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing the subscription stops any debounced validation that would otherwise fire
        // after the view has left the window.
        if (mValidatorDisposable != null) mValidatorDisposable.dispose();
        super.onDetachedFromWindow();
    }

    /**
     * The icon starts invisible and is shown only from the first call here, after a validation run
     * or a direct call.
     */
    public void updateValidationDisplay() {
        mValidationImageView.setVisibility(View.VISIBLE);
        if (mIsValid) displayInputValid();
        else displayInputInvalid();
    }

    /**
     * Clears any stroke drawable and restores the plain element background color.
     */
    private void displayInputDefault() {
        setBackground(null);
        setBackgroundColor(mElementVo.getBackgroundColor());
    }

    /**
     * Unlike displayInputValid, there is no fallback to the default background when no invalid
     * stroke is set, so the current background stays.
     */
    public void displayInputInvalid() {
        // Display the validation icon if enabled
        if (mIsValidationIconEnabled && (mInputInvalidIcon != null)) mValidationImageView.setImageDrawable(mInputInvalidIcon);
        // Display the invalid stroke background if set
        if (mInputInvalidStroke != null) setBackground(mInputInvalidStroke);
    }

    /**
     * Without a valid stroke, the background falls back to the plain element color so an earlier
     * red stroke does not remain.
     */
    public void displayInputValid() {
        // Display the validation icon if enabled
        if (mIsValidationIconEnabled && (mInputValidIcon != null)) mValidationImageView.setImageDrawable(mInputValidIcon);
        // Display the valid stroke background if set
        if (mInputValidStroke != null) setBackground(mInputValidStroke);
        else displayInputDefault();
    }

    public String getInputText() {
        // Throws NullPointerException if the edit text has no Editable, and fails with a null edit
        // text under the framework constructors.
        return Objects.requireNonNull(getEditText().getText()).toString();
    }

    public boolean isValid() {
        return mIsValid;
    }

    /**
     * Only stores the flag; call updateValidationDisplay to show the new state.
     */
    public void setValidity(boolean isValid) {
        mIsValid = isValid;
    }

    public void validate() {
        // Runs the clauses at once on the calling thread, skipping the empty filter and the
        // debounce, so empty text is checked too. Does nothing before attachment or when
        // validation is disabled.
        if (mValidator != null) mValidator.onNext(getInputText());
    }

    public void addValidationClause(MaterialInputValidationClause clause) {
        // Clauses are ignored silently while validation is disabled, so
        // setValidationEnabled(false) must come after any clauses that should stay.
        if (mIsValidationEnabled && (mValidationClauses != null)) mValidationClauses.add(clause);
    }

    public void setValidationDelay(int delay) {
        // Zero or negative delays are ignored and the previous value is kept, which is 2000 after
        // configureView.
        if (delay > 0) mAutoValidationDelay = delay;
    }

    /**
     * View scaling changes only the drawing, not the measured size, so the icon's layout space and
     * margins stay the same.
     */
    public void setValidationIconScale(float scale) {
        if (mValidationImageView != null) {
            mValidationImageView.setScaleX(scale);
            mValidationImageView.setScaleY(scale);
        }
    }

    public void setValidationStrokeInvalid(int color, int width) {
        // Builds a new drawable on every call; the width is in dp and converted with dpToPixel,
        // and it takes effect the next time an invalid result is shown.
        mInputInvalidStroke = new GradientDrawable();
        mInputInvalidStroke.setShape(GradientDrawable.RECTANGLE);
        mInputInvalidStroke.setColor(mElementVo.getBackgroundColor());
        mInputInvalidStroke.setStroke(dpToPixel(width), color);
    }

    /**
     * Same construction as the invalid stroke; setting it to a different color changes only what
     * displayInputValid shows.
     */
    public void setValidationStrokeValid(int color, int width) {
        mInputValidStroke = new GradientDrawable();
        mInputValidStroke.setShape(GradientDrawable.RECTANGLE);
        mInputValidStroke.setColor(mElementVo.getBackgroundColor());
        mInputValidStroke.setStroke(dpToPixel(width), color);
    }

    /**
     * Only stores the value; margins read it during construction, so later calls change only what
     * the getter returns.
     */
    public void setPaddingLeftInDp(int padding) {
        mPaddingLeft = padding;
    }

    public int getPaddingLeftInDp() {
        return mPaddingLeft;
    }

    public void setPaddingRightInDp(int padding) {
        mPaddingRight = padding;
    }

    public int getPaddingRightInDp() {
        return mPaddingRight;
    }

    /**
     * Read only while the constructor places the views, so it must be set before then to change
     * the layout.
     */
    public void centerInputInView(boolean isCentered) {
        mCenterInputInView = isCentered;
    }

    /**
     * Looks up a drawable by resource name; an unknown name yields null, which leaves the icon
     * unchanged in the display methods.
     */
    public void setInputValidIcon(String resourceIconName) {
        mInputValidIcon = getIconDrawable(resourceIconName);
    }

    public void setInputValidIcon(Drawable iconDrawable) {
        mInputValidIcon = iconDrawable;
    }

    /**
     * Loads the drawable from a resource id through ContextCompat.
     */
    public void setInputValidIcon(int resourceIconId) {
        mInputValidIcon = ContextCompat.getDrawable(getContext(), resourceIconId);
    }

    public Drawable getInputValidIcon() {
        return mInputValidIcon;
    }

    /**
     * Same lookup as the valid icon; its minimum height is also used to center the icon vertically
     * in adjustValidationImageView.
     */
    public void setInputInvalidIcon(String resourceIconName) {
        mInputInvalidIcon = getIconDrawable(resourceIconName);
    }

    public void setInputInvalidIcon(Drawable iconDrawable) {
        mInputInvalidIcon = iconDrawable;
    }

    public void setInputInvalidIcon(int resourceIconId) {
        mInputInvalidIcon = ContextCompat.getDrawable(getContext(), resourceIconId);
    }

    public Drawable getInputInvalidIcon() {
        return mInputInvalidIcon;
    }

    /**
     * Applies right away when the edit text exists, and also sets the default used by
     * setupEditText.
     */
    public void setInputActive(boolean isActive) {
        mIsInputActive = isActive;
        if (mEditText != null) mEditText.setEnabled(isActive);
    }

    public boolean isInputActive() {
        return mIsInputActive;
    }

    /**
     * Read when the view is attached and by addValidationClause; changing it after attachment
     * leaves the existing pipeline running.
     */
    public void setValidationEnabled(boolean isEnabled) {
        mIsValidationEnabled = isEnabled;
    }

    public boolean isValidationEnabled() {
        return mIsValidationEnabled;
    }

    /**
     * Layout choices depending on this flag are made during construction, but the display methods
     * read it on every validation.
     */
    public void setValidationIconEnabled(boolean isEnabled) {
        mIsValidationIconEnabled = isEnabled;
    }

    public boolean isValidationIconEnabled() {
        return mIsValidationIconEnabled;
    }

    /**
     * Read by setupTextInputLayout and setupEditText during construction only.
     */
    public void setFloatingHintEnabled(boolean isEnabled) {
        mIsFloatingHintEnabled = isEnabled;
    }

    public boolean isFloatingHintEnabled() {
        return mIsFloatingHintEnabled;
    }

    /**
     * Goes straight to the input layout, so it takes effect at any time after construction.
     */
    public void setFloatingHintAnimated(boolean isAnimated) {
        if (mTextInputLayout != null) mTextInputLayout.setHintAnimationEnabled(isAnimated);
    }

    public boolean isFloatingHintAnimated() {
        if (mTextInputLayout != null) return mTextInputLayout.isHintAnimationEnabled();
        return false;
    }

    /**
     * The unchecked state maps to the opened icon and the checked state to the closed one. The
     * drawable is applied to the input layout only during construction.
     */
    public void setPasswordVisibilityIcon(String openedIconResourceName, String closedIconResourceName) {
        mPasswordVisibilityIcon = new StateListDrawable();
        mPasswordVisibilityIcon.addState(new int[]{-android.R.attr.state_checked}, getIconDrawable(openedIconResourceName));
        mPasswordVisibilityIcon.addState(new int[]{ android.R.attr.state_checked}, getIconDrawable(closedIconResourceName));
    }

    public Drawable getPasswordVisibilityIcon() {
        return mPasswordVisibilityIcon;
    }

    /**
     * Used only when setupTextInputLayout builds the toggle tint for password fields.
     */
    public void setPasswordVisibilityIconTint(@ColorInt int color) {
        mPasswordVisibilityIconTint = color;
    }

    /**
     * @do Create every views that are needed before they are set up and configured
     */
    private void createViews() {
        // The edit text is built from the input layout's context, and the icon is always created
        // on the main path since its flag is still at its default.
        mTextInputLayout = new TextInputLayout(getContext());
        mEditText = new TextInputEditText(mTextInputLayout.getContext());
        if (mIsValidationIconEnabled) mValidationImageView = new ImageView(getContext());
    }

    /**
     * @do set properties from MVBuilder
     */
    private void setPropertiesFromMVBuilder() {
        // Needs an element value object whose placeholder font is non-null, since its color is
        // read without a check.
        if (mElementVo != null) {
            setBackgroundColor(mElementVo.getBackgroundColor());
            // Set fonts
            mEditTextFontVo = mElementVo.getInputTextFont();
            mPlaceholderFontVo = mElementVo.getPlaceholderFont();
            mFloatingHintColor = mPlaceholderFontVo.getColor();
        }
    }

    /**
     * @do Setup the text input layout view.
     */
    private void setupTextInputLayout() {
        // The layout fills the width and centers vertically; its end edge is either a margin or
        // the validation icon.
        if (mTextInputLayout != null) {
            // Set the layout properties
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Setup the floating hint
            if (mElementVo != null) {
                // The hint is enabled only for a non-null, non-empty placeholder text; otherwise
                // no placeholder font is applied to the layout.
                mTextInputLayout.setHintEnabled((mElementVo.getPlaceholderText() != null) && !mElementVo.getPlaceholderText().isEmpty());
                if (mTextInputLayout.isHintEnabled()) {
                    mTextInputLayout.setHint(mElementVo.getPlaceholderText());
                    setPlaceholderFontProperties();
                }
                // Password visibility
                if (getInputType() == InputType.PASSWORD) {
                    // For password input, the toggle uses the current icon and a single
                    // enabled-state tint; the icon is then applied again below for any input type
                    // whenever one is set.
                    mTextInputLayout.setPasswordVisibilityToggleEnabled(true);
                    mTextInputLayout.setPasswordVisibilityToggleDrawable(getPasswordVisibilityIcon());
                    mTextInputLayout.setPasswordVisibilityToggleTintList(new ColorStateList(
                            new int[][] {{android.R.attr.state_enabled}},
                            new int[] {mPasswordVisibilityIconTint})
                    );
                }
            }
            if (mPasswordVisibilityIcon != null) mTextInputLayout.setPasswordVisibilityToggleDrawable(mPasswordVisibilityIcon);
            // Center the input text and password visibility icon in the view
            if (mCenterInputInView) {
                // The heights are known only after layout, so the padding is computed in a
                // one-shot global layout listener.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Adds the space above the edit text as bottom padding so the text sits in
                        // the middle, e.g. a 120 px layout around a 90 px edit text gets 30 px at
                        // the bottom.
                        int padding = getTextInputLayout().getMeasuredHeight() - getEditText().getMeasuredHeight();
                        mTextInputLayout.setPadding(0, 0, 0, padding);
                        // Removing the listener keeps the padding from being recomputed on every
                        // later layout pass.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // With the floating hint disabled, a single-space hint is set on the layout while
            // setupEditText puts the real placeholder on the edit text.
            if (!isFloatingHintEnabled()) mTextInputLayout.setHint(" ");
            layoutParams.setMarginStart(dpToPixel(mPaddingLeft));
            // Without validation icon, use the right padding as end margin
            if (!mIsValidationIconEnabled) layoutParams.setMarginEnd(dpToPixel(mPaddingRight-10));
                // Place the layout to the left of the validation icon if it is enabled
            else layoutParams.addRule(RelativeLayout.LEFT_OF, mValidationImageViewID);
            // The params must be set before addView so the rules and margins apply to the first
            // layout.
            mTextInputLayout.setLayoutParams(layoutParams);
            addView(mTextInputLayout);
        }
    }

    /**
     * @do Setup the edit text view
     */
    private void setupEditText() {
        // Must run after setupTextInputLayout, because the edit text is added into the input
        // layout that has already been placed.
        if (getEditText() != null) {
            // Uses the active flag's current value, which is true unless setInputActive was called
            // on a partly built view.
            mEditText.setEnabled(mIsInputActive);
            mEditText.setSingleLine();
            // Do not show the edit text background so the stroke stays visible
            mEditText.setBackgroundResource(android.R.color.transparent);
            if (mElementVo != null) {
                // Set default text for both normal and hinted setup
                mEditText.setText(mElementVo.getInputText());
                // Setup floating hint
                if (isFloatingHintEnabled()) {
                    // The floating label belongs to the input layout, so the edit text keeps no
                    // hint of its own.
                    mEditText.setHint(null);
                } else {
                    // Shows the placeholder inside the field in the placeholder font color when
                    // the floating hint is disabled.
                    mEditText.setHint(mElementVo.getPlaceholderText());
                    mEditText.setHintTextColor(mPlaceholderFontVo.getColor());
                }
                // Setup inputType, important: the line order matter: inputType before transformationMethod
                if (mElementVo.getInputType() == InputType.PASSWORD) {
                    mEditText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
            // Runs even without an element value object, which would then fail on a null font.
            setEditTextFontProperties();
            // Set the layout properties
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // LinearLayout params are used because TextInputLayout arranges its children in a
            // linear container.
            mEditText.setLayoutParams(layoutParams);
            // Finally add the edit text to the text input layout
            if (mTextInputLayout != null) mTextInputLayout.addView(mEditText);
        }
    }

    /**
     * @info The validation image view is set up to be aligned to the right of the view.
     */
    private void setupValidationIcon() {
        // Runs before the input layout setup so that the generated id exists for its LEFT_OF rule.
        if (mValidationImageView != null) {
            // Generate the view id so validation image can be attached to it in Relative Layout
            mValidationImageViewID = View.generateViewId();
            mValidationImageView.setId(mValidationImageViewID);
            // Ensure the icon will fit inside the view
            mValidationImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Set the layout params
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // When not centered, the vertical placement is set later by adjustValidationImageView
            // through a top margin.
            if (mCenterInputInView) layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMarginEnd(dpToPixel(mPaddingRight));
            // Hidden until the first validation result is displayed, so no icon appears for
            // untouched input.
            mValidationImageView.setVisibility(View.INVISIBLE);
            mValidationImageView.setLayoutParams(layoutParams);
            // Finally add the view to this layout
            addView(mValidationImageView);
        }
    }

    /**
     * @info When the input is not centered in the view, the validation image view is instead
     *       vertically centered on the visible part of the edit text.
     */
    private void adjustValidationImageView() {
        // Only needed when the input is not centered; it waits for a layout pass to know the
        // heights and then removes its listener.
        if (!mCenterInputInView && mIsValidationIconEnabled) {
            // This cast assumes the icon exists, which holds on the main constructor path where
            // the icon flag is still true.
            final RelativeLayout.LayoutParams validationImageViewParams = (RelativeLayout.LayoutParams)mValidationImageView.getLayoutParams();
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final int textInputLayoutHeight = getTextInputLayout().getMeasuredHeight();
                    // Space above the edit text inside the input layout.
                    int paddingTopEditText = textInputLayoutHeight - getEditText().getMeasuredHeight();
                    // How far the input layout extends beyond this view's height.
                    int paddingTopTextInputLayout = textInputLayoutHeight - getMeasuredHeight();
                    // For a 120 px layout, 90 px edit text and 100 px view, the visible edit text
                    // height is 120 - 30 - 20 = 70 px.
                    int heightVisibleEditText = textInputLayoutHeight - paddingTopEditText - paddingTopTextInputLayout;
                    // The invalid icon's minimum height stands for both icons; with no invalid
                    // icon the size is taken as zero.
                    int heightValidationIcon = (mInputInvalidIcon != null) ? mInputInvalidIcon.getMinimumHeight() : 0;
                    // With the numbers above and a 24 px icon, the top margin is 35 + 30 - 12 = 53
                    // px, centering the icon on the visible edit text.
                    int marginTop = (heightVisibleEditText/2 + paddingTopEditText) - heightValidationIcon/2;
                    validationImageViewParams.setMargins(0, marginTop, 0, 0);
                    mValidationImageView.setLayoutParams(validationImageViewParams);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Size and typeface always come from the input font; the color is applied only when the font
     * supplies one.
     */
    private void setEditTextFontProperties() {
        if (mEditText != null) {
            mEditText.setTextSize(mEditTextFontVo.getSize());
            mEditText.setTypeface(mEditTextFontVo.getMyFont(getContext()));
            if (mEditTextFontVo.getColor() != null) {
                mEditText.setTextColor(mEditTextFontVo.getColor());
            }
        }
    }

    private void setPlaceholderFontProperties() {
        mTextInputLayout.setTypeface(mPlaceholderFontVo.getMyFont(getContext()));
        // The first entry is used while focused and the second otherwise; both colors come from
        // the placeholder font here.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_focused},{-android.R.attr.state_focused}},new int[]{mFloatingHintColor, mPlaceholderFontVo.getColor()});
        mTextInputLayout.setDefaultHintTextColor(colorStateList);
    }

    /**
     * Builds the validation pipeline for the current attachment; it depends on the delay and
     * clauses already being set.
     */
    private void setupValidation() {
        if (isValidationEnabled()) {
            mValidator = new MaterialInputValidator();
            if (mValidationClauses == null) mValidationClauses = new ArrayList<>();
            // contains compares with equals, which for this anonymous clause is identity, so
            // repeated attaches do not add it twice.
            if (!mValidationClauses.contains(nonEmptyValidationClause)) addValidationClause(nonEmptyValidationClause);
            // Create the observable
            final PublishSubject<String> validationInputEvents = PublishSubject.create();
            // Add the textChangeListener
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    textWillChange(s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    textChange(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit sends the full text to the validation subject, publishes a
                    // value-changed event if the text differs, and then calls the textDidChange
                    // hook.
                    String inputValue = editable.toString();
                    // Trigger Validation Observable
                    validationInputEvents.onNext(inputValue);
                    // Trigger event on each character change
                    publishOnUserChangeValue();
                    textDidChange(editable);
                }
            });

            // Filters, debounces and switches to the main thread before the validator runs,
            // because debounce emits on another scheduler.
            validationInputEvents
                    // Empty inputs are not validated
                    .filter(new Predicate<String>() {
                        @Override
                        public boolean test(String newInput) {
                            // Empty text is skipped, so clearing the field leaves the last
                            // validation display in place.
                            return !newInput.isEmpty();
                        }
                    })
                    .debounce(mAutoValidationDelay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mValidator);
        }
    }

    /**
     * Hooks called from the text watcher, empty here, for subclasses to override; they run only
     * when validation is enabled because the watcher is added in setupValidation.
     */
    public void textWillChange(CharSequence s, int start, int count, int after) {

    }

    public void textChange(CharSequence s, int start, int before, int count) {

    }

    public void textDidChange(Editable eventLogUpdate) {}

    /**
     * @do hide keyboard
     */
    private void hideKeyboard(@NonNull View view) {
        // Hides the soft keyboard for the window holding the given view.
        InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private TextInputEditText getEditText() {
        return mEditText;
    }

    private TextInputLayout getTextInputLayout() {
        return mTextInputLayout;
    }

    /**
     * Resolves a drawable resource name in the application package; a name with no match gives id
     * 0 and null is returned.
     */
    private Drawable getIconDrawable(String iconName) {
        Context context = getContext();
        @SuppressLint("DiscouragedApi")
        int resourceId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        return (resourceId != 0) ? ContextCompat.getDrawable(context, resourceId) : null;
    }

    /**
     * Truncates the converted value to an int pixel size.
     */
    private int dpToPixel(int dp) {
        return (int)SizeUtils.convertDpToPixel(dp, getContext());
    }


    //
    // ElementViewInterface
    //

    @Override
    public ElementVo getElementVo() {
        return mElementVo;
    }

    @Override
    public List<String> getTags() {
        // Requires a non-null element value object.
        return mElementVo.getTags();
    }

    @Override
    public boolean containTag(String tag) {
        return getTags().contains(tag);
    }

    @Override
    public ElementViewListener getListener() {
        return mElementViewListener;
    }

    @Override
    public void setListener(ElementViewListener elementViewListener) {
        mElementViewListener = elementViewListener;
    }

    @Override
    public IEventHandler getEventHandler() {
        return mEventHandler;
    }

    @Override
    public void setEventHandler(IEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    @Override
    public void setDefaultContent(Object content) {

    }

    @Override
    public void setContent(Object value, ElementContentTypeEnum contentType) {
        // Only string values for the VALUE content type are applied; setting the text also
        // triggers the text watcher and its events.
        if ((contentType == ElementContentTypeEnum.VALUE) && (value instanceof String)) {
            mEditText.setText((String) value);
        }
    }

    @Override
    public Object getContent(ElementContentTypeEnum contentType) {
        // Returns the current text for VALUE and null for any other content type.
        if (contentType == ElementContentTypeEnum.VALUE) return getInputText();
        return null;
    }

    @Override
    public Object getDefaultContent() {
        return null;
    }

    @Override
    public void resetContent(ElementContentTypeEnum contentType) {

    }

    @Override
    public JSONArray getArrayContent() {
        return null;
    }

    @Override
    public IMobyActivity getMobyContext() {
        // Returns null once the activity has been collected.
        return mContextRef.get();
    }

    @Override
    public void drawBGShade(BGShadeVo bgShadeVo, float alpha) {

    }

    @Override
    public void drawBGColor(int color, float alpha) {

    }

    @Override
    public void setImage(Bitmap bitmap) {

    }

    @Override
    public void drawBGSkin(String s, float alpha) {

    }

    @Override
    public void drawBGSkinId(Integer skinId, float alpha) {

    }

    @Override
    public void drawDefaultBg() {

    }

    @Override
    public void setFont(FontVo font, ElementContentTypeEnum valueType, ElementStateTypeEnum stateType) {

    }

    @Override
    public void drawElement() {

    }

    @Override
    public void hideElement(boolean hide) {

    }

    @Override
    public boolean validElement(StringBuilder error) {
        return false;
    }

    @SuppressWarnings("SameParameterValue")
    public void setText(final String text) {
        // Fires the text watcher like user typing, so it can publish a value-changed event and
        // queue validation.
        mEditText.setText(text);
    }

    @SuppressWarnings("SameParameterValue")
    public void setSelection(final int index) {
        // Index values outside the current text length are handled by EditText.setSelection, which
        // throws for them.
        mEditText.setSelection(index);
    }

    @SuppressWarnings("SameParameterValue")
    public void setSelection(final int start, final int end) {
        mEditText.setSelection(start, end);
    }

    @SuppressWarnings("SameParameterValue")
    public void setInputType(final int type) {
        mEditText.setInputType(type);
    }

    /**
     * May return null, which publishOnUserChangeValue checks before comparing.
     */
    protected Editable getText() {
        return mEditText.getText();
    }

    // Listener

    protected void publishOnUserEditing(String text, String oldText) {
        // Publishes the full text and the typed part: for old text "ab" and new text "abc", the
        // character is "c". With null old text the character is empty.
        ElementEvent elementEvent = new ElementEvent(EventTypeEnum.ON_USER_EDITING.getValue(), this);
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("value", text);
        if (oldText == null) eventParams.put("character", "");
        else eventParams.put("character", text.replace(oldText, ""));
        // Requires an event handler set through setEventHandler.
        getEventHandler().publish(getMobyContext(), elementEvent, eventParams);
    }

    protected void publishOnUserChangeValue() {
        // Publishes only when the text differs from the last published value, so setting the same
        // text again sends nothing.
        if ((getText() != null) && !getText().toString().equals(mChangedValue)) {
            mChangedValue = getText().toString();
            ElementEvent elementEvent = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), this);
            Map<String, Object> eventParams = new HashMap<>();
            // The value is read through getContent, which gives the same text that was just
            // stored.
            eventParams.put("value", getContent(ElementContentTypeEnum.VALUE));
            getEventHandler().publish(getMobyContext(), elementEvent, eventParams);
        }
    }

    /*****************************************************************************************************
     *** INTERFACES
     *****************************************************************************************************/

    public interface MaterialInputValidationClause {
        /**
         * A single check used by the validator; clauses can react to each validation run through
         * afterValidation.
         */
        void beginEditing(MaterialInputFieldElementView inputView);
        /**
         * Returns false to mark the text invalid; any one false makes the whole input invalid.
         */
        boolean isValid(String text);
        /**
         * Called after this clause's check on every run, whether or not it passed.
         */
        void afterValidation(MaterialInputFieldElementView inputView);
    }

    /*****************************************************************************************************
     *** IMPLEMENTATION
     *****************************************************************************************************/

    private MaterialInputValidationClause nonEmptyValidationClause = new MaterialInputValidationClause() {
        @Override
        public void beginEditing(MaterialInputFieldElementView inputView) {}
        @Override
        public boolean isValid(String text) {
            // Fails only for empty text, which the auto-validation filter already drops, so it can
            // fail only through validate().
            return !text.isEmpty();
        }
        @Override
        public void afterValidation(MaterialInputFieldElementView inputView) {}
    };

    /**
     * Receives texts from the debounced subject or from validate() and turns the clause results
     * into validity and display.
     */
    class MaterialInputValidator implements Observer<String> {
        /**
         * Rebuilt on every run and holds the clauses that failed the last text.
         */
        ArrayList<MaterialInputValidationClause> invalidClauses = null;
        @Override
        public void onSubscribe(Disposable d) { mValidatorDisposable = d; }
        /**
         * Checks every clause without stopping at the first failure, sets validity to whether none
         * failed, then refreshes the icon and stroke.
         */
        @Override
        public void onNext(String text) {
            invalidClauses = new ArrayList<>();
            for (MaterialInputValidationClause clause : mValidationClauses) {
                if (!clause.isValid(text)) invalidClauses.add(clause);
                clause.afterValidation(MaterialInputFieldElementView.this);
            }
            // With no clauses at all, the list of failures is empty and the input counts as valid.
            setValidity(invalidClauses.isEmpty());
            updateValidationDisplay();
        }
        @Override
        public void onError(Throwable e) {}
        @Override
        public void onComplete() {}
    }

}
