/*
 * Shows a text label for one element of a screen description, with font, alignment and line limits
 * taken from that description. The constructor applies the font before computing how many lines
 * fit the element's height, because getLineHeight depends on the text size the font sets.
 * drawElement resolves the element's label path through the activity's content accessor and passes
 * the text to setContent, which accepts only VALUE and LABEL and logs other types. The background
 * hooks do nothing, and validation always passes.
 */
package com.zenravel.core.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.IEventHandler;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.elements.FontVo;
import com.zenravel.client.android.mobyk.object.elements.LabelElementVo;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;
import com.zenravel.client.android.mobyk.utils.SizeUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementViewInterface;
import com.zenravel.client.android.mobyk.view.element.ElementViewListener;
import com.zenravel.plugin.path.parser.PathParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LabelElementView extends AppCompatTextView implements ElementViewInterface {

    private static final String TAG = "LabelElementView";
    private final List<String> tags = new ArrayList<>();
    /**
     * Weak reference to the activity wrapper; getMobyContext returns null once it has been
     * collected.
     */
    private WeakReference<IMobyActivity> mRefMobyContext;
    private ElementViewListener listener;
    private WeakReference<IEventHandler> eventHandlerWeakReference;

    @Override
    public IMobyActivity getMobyContext() {
        return mRefMobyContext.get();
    }

    private ElementVo elementVo;

    /**
     * Always throws, so a label can be built only from an activity wrapper and a label
     * description.
     */
    public LabelElementView(Context context) {
        super(context);
        throw new UnsupportedOperationException();
    }

    public LabelElementView(IMobyActivity context, LabelElementVo eleme) {
        super(context.getActivity());
        this.mRefMobyContext = new WeakReference<>(context);
        setPadding(0, 0, 0, 0);
        // Gravity is set again below once the horizontal alignment is known; this first call is
        // then replaced.
        setGravity(Gravity.CENTER_VERTICAL);
        this.elementVo = eleme;
        tags.addAll(eleme.getTags());
        setSingleLine(false);
        setValueFont(eleme.getFont(ElementContentTypeEnum.VALUE, ElementStateTypeEnum.NORMAL));
        setGravity(Gravity.CENTER_VERTICAL | eleme.getHAlign());
        if (!eleme.isStretchable()) {
            setEllipsize(TextUtils.TruncateAt.END);
            // Counts the lines that fit the element's height with integer division, for example
            // 100 px over a 32 px line height gives 3; a height of 20 px gives 0, which the check
            // below raises to 1.
            int maxLines = SizeUtils.getOptimalHeight(getContext(), eleme.getHeight()) / getLineHeight();
            if (maxLines < 1) {
                maxLines = 1;
            }
            setMaxLines(maxLines);
        }
        // Checked after the height-based limit, so the "$ONE_LINE_LABEL" tag always wins and
        // forces a single line.
        if (getTags().contains("$ONE_LINE_LABEL")) {
            setMaxLines(1);
        }
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    @Override
    public boolean containTag(String tag) {
        // "$ALL" and "$LABEL" match every label whatever its own tags are.
        return "$ALL".equals(tag) || "$LABEL".equals(tag) || getTags().contains(tag);
    }

    /**
     * set the font of the value. It uses the size color and font name of the fontVo.
     *
     * @param font the font to set
     */
    public void setValueFont(FontVo font) {
        // Each part of the font is applied only when present, so missing fields keep the view's
        // current color, size or typeface; a null font changes nothing.
        if (font != null) {
            if (font.getColor() != null) {
                setTextColor(font.getColor());
            }
            if (font.getSize() != null) {
                // The font size is converted by SizeUtils and applied in raw pixels.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        SizeUtils.getOptimalFontSize(getContext(), font.getSize()));
            }
            if (font.getName() != null) {
                Typeface tf = font.getMyFont(getContext());
                setTypeface(tf);
            }
        }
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
    public void drawBGSkin(String skin, float opacity) {

    }

    @Override
    public void setFont(FontVo font, ElementContentTypeEnum contentType,
                        ElementStateTypeEnum state) {
        setValueFont(font);
    }

    @Override
    public void hideElement(boolean isHidden) {
        // INVISIBLE keeps the label's layout space, unlike GONE; the view is also disabled while
        // hidden.
        setEnabled(!isHidden);
        setVisibility(isHidden ? INVISIBLE : VISIBLE);
    }

    @Override
    public void resetContent(ElementContentTypeEnum contentType) {
        // Clears the text for VALUE and LABEL; other types only log an error in setContent.
        setContent("", contentType);
    }

    @Override
    public ElementVo getElementVo() {
        return elementVo;
    }

    public void setElementVo(ElementVo elementVo) {
        this.elementVo = elementVo;
    }

    @Override
    public void drawElement() {
        // Resolves the label path with the element's locales; without a label path the current
        // text is left as it is.
        PathParser pp = new PathParser(getMobyContext().getContentAccessor());
        pp.getContentAccessor().setLocales(getElementVo().getLocales());
        if (elementVo.getLabelPath() != null) {
            setContent(pp.parseContentPath(elementVo.getLabelPath()), ElementContentTypeEnum.LABEL);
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

    public Object getContent(ElementContentTypeEnum contentType) {
        switch (contentType) {
            case VALUE:
            default:
                // Every content type returns the current text.
                return getText().toString();
        }
    }

    @Override
    public JSONArray getArrayContent() {
        return null;
    }

    @Override
    public Object getDefaultContent() {
        return getContent(ElementContentTypeEnum.LABEL);
    }

    public void setContent(Object value, ElementContentTypeEnum contentType) {
        // The value is converted to a String first, so non-text values can be shown as labels.
        String label = ObjectConverterUtils.castToString(value);
        switch (contentType) {
            case VALUE:
            case LABEL:
                setText(label);
                break;
            default:
                Log.e(TAG, "[setContent] Content Type : " + contentType + " not supported");
                break;
        }
    }

    @Override
    public void setDefaultContent(Object content) {
        setContent(content, ElementContentTypeEnum.LABEL);
    }

    @Override
    public void setImage(Bitmap bitmap) {


    }

    @Override
    public boolean validElement(StringBuilder log) {
        // A label has no user input, so it always passes validation.
        return true;
    }
}
