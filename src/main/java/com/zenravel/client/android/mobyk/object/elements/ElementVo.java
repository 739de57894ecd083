/*
 * Wraps the JSON description of one screen element and exposes its layout, background, border,
 * icon, font, click and trigger settings. The constructor parses fonts, the label and value
 * content paths, visibility, custom class, tags and triggers into fields up front. Nearly every
 * other getter reads the nested properties object afresh on each call, logs any JSONException and
 * falls back to a default, and the JSON setters write back into that same object. A few in-memory
 * overrides (background alpha, corner radius, border flag, border colour, shade) take precedence
 * over the JSON and are kept only in fields. Parcelling carries just the JSON text and the
 * property key, equality comes from the uid attribute, and ordering is by z naturally or by y
 * through the nested comparator.
 */
package com.zenravel.client.android.mobyk.object.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ElementType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.client.android.mobyk.utils.ColorUtils;
import com.zenravel.client.android.mobyk.utils.FontUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementStateTypeEnum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply getType. Every property lookup goes through
 * elementJSON.getJSONObject(typeName), so the wrapped JSON must hold an object under that key.
 */
public abstract class ElementVo implements Comparable<ElementVo>, ISubscriber, Parcelable {

    /**
     * Recognised values of the bgType, bgTypeClicked and bgTypeSelected fields. getClickedSkinId,
     * getClickedBGType and getClickedBackgroundAlpha compare against the same "bgSkin" text
     * written as a literal.
     */
    public static final String BG_TYPE_COLOR = "bgColor";
    public static final String BG_TYPE_SHADE = "bgShade";
    public static final String BG_TYPE_SKIN  = "bgSkin";



    /**
     * Log tag shared by the debug and error messages below.
     */
    private static final String TAG = "ElementVo";

    public enum Protocol {
    	
    }

    protected JSONObject elementJSON;

    // Basic information
    protected List<String> tags;
    protected String visibilityPath = null;
    protected String typeName;
    /**
     * Font styles keyed "contentType/stateType". Null means no "fonts" block was parsed and
     * setFont was never called. That is the only case in which getFont falls back to the flat
     * legacy font fields.
     */
    protected Map<String, FontVo> mFonts;
    protected ContentPathVo labelPath = null;
    protected ContentPathVo valuePath = null;

    /**
     * Raw iconSize text. Only its percentage form is used, by getIconHeight.
     */
    protected String mIconSize        = null;

    protected String customClass      = null;


    /**
     * Override for getBackgroundAlpha. Any negative value, -1 by default, means bgAlpha is read
     * from the JSON instead.
     */
    float           mCustomBGAlpha    = -1;
    /**
     * When non-null, getBGShade returns this instead of parsing bgShade.
     */
    private BGShadeVo mOverrideBgShade  = null;
    /**
     * Override for getCornerRadius. It is used only when above -1, so an override of 0 is
     * honoured.
     */
    private float mCustomRadius       = -1;
    /**
     * Three-state override for hasBorder: null defers to borderEnabled in the JSON.
     */
    private Boolean mCustomHasBorder  = null;
    /**
     * Both cache and override for getBorderColor. Once filled, the JSON is not read again until
     * resetColor clears it.
     */
    private Integer mColor            = null;

    /**
     * Maps an event type name to its macro scripts. Null when the JSON has no triggers block.
     */
    protected HashMap<String, List<MacroScriptVo>> triggers;

    /**
     * Parses the eagerly held fields in one pass. Any JSONException, such as a missing properties
     * object or a field of the wrong type, is rethrown as MobyKException, so construction either
     * completes or fails outright.
     */
    public ElementVo(JSONObject elementJSON) throws MobyKException {
        this.elementJSON = elementJSON;
        // Must be set before any lookup below, since every read is keyed by it.
        typeName = "element";
        
        try {
        	if( !elementJSON.getJSONObject("element").isNull("iconSize")) {
        		mIconSize = elementJSON.getJSONObject(typeName).getString("iconSize");
        	}
            // The fonts block is nested two levels: content type, then state type, then the style
            // object. Explicit null states are skipped. For example, {"x":{"y":{...}}} is stored
            // under "x/y".
            if( !elementJSON.getJSONObject(typeName).isNull("fonts")) {
                mFonts = new HashMap<String, FontVo>();
                JSONObject fontsJson = elementJSON.getJSONObject(typeName).getJSONObject("fonts");
                Iterator<?> contentTypesIterator = fontsJson.keys();
                while( contentTypesIterator.hasNext() ) {
                    String contentType = (String) contentTypesIterator.next();
                    JSONObject stateTypesJson = fontsJson.getJSONObject(contentType);
                    Iterator<?> stateTypesIterator = stateTypesJson.keys();
                    while( stateTypesIterator.hasNext() ) {
                        String stateType = (String) stateTypesIterator.next();
                        if( !stateTypesJson.isNull(stateType)) {
                            JSONObject styleJson = stateTypesJson.getJSONObject(stateType);
                            FontVo style = new FontVo(styleJson);
                            // The raw JSON keys are used here, while setFont and getFont strip "$"
                            // from the enum value. A JSON content key must therefore already equal
                            // the enum value without "$" for getFont to find it.
                            mFonts.put(contentType+"/"+stateType, style);
                        }
                    }
                }
            }
        	
            // labelPath wins, and contentPath is read only as its fallback. With neither key
            // present, labelPath stays null.
            if( elementJSON.getJSONObject(typeName).has("labelPath"))
                labelPath = new ContentPathVo(elementJSON.getJSONObject(typeName).getJSONObject("labelPath"));
            else if( elementJSON.getJSONObject(typeName).has("contentPath"))
                labelPath = new ContentPathVo(elementJSON.getJSONObject(typeName).getJSONObject("contentPath"));

            if( elementJSON.getJSONObject(typeName).has("valuePath"))
                valuePath = new ContentPathVo(elementJSON.getJSONObject(typeName).getJSONObject("valuePath"));

            if( elementJSON.getJSONObject(typeName).has("visibility"))
            	visibilityPath = elementJSON.getJSONObject(typeName).getString("visibility");

            if( elementJSON.getJSONObject(typeName).has("customClass"))
                customClass = elementJSON.getJSONObject(typeName).getString("customClass");

            // Created even when no tags are present, so getTags never returns null for a
            // constructed element.
            tags = new ArrayList<String>();
            if( elementJSON.getJSONObject(typeName).has("tags")) {
                JSONArray tagsArray = elementJSON.getJSONObject(typeName).getJSONArray("tags");
                for( int i = 0; i < tagsArray.length(); i++ )
                    tags.add(tagsArray.getString(i));
            }

            // Each key names an event type, and its array is turned into a list of macro scripts
            // by MacroScriptVo.
            if(elementJSON.getJSONObject(typeName).has("triggers")) {
                triggers = new HashMap<String, List<MacroScriptVo>>();
                JSONObject triggersJson = elementJSON.getJSONObject(typeName).getJSONObject("triggers");
                Iterator<?> iterator = triggersJson.keys();
                while(iterator.hasNext()) {
                    // Parse supported types
                    String typeEvent = (String) iterator.next();
                    // Events of the NONE type are dropped here, so they never appear in
                    // getTriggers.
                    if( !typeEvent.equals(EventTypeEnum.NONE.getValue())) {
                        JSONArray eventsArray = triggersJson.getJSONArray(typeEvent);
                        List<MacroScriptVo> tes = MacroScriptVo.generateTriggetEventList(eventsArray);
                        triggers.put(typeEvent, tes);
                    }
                }
            }
        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(),e);
        }
    }
    
    /**
     * Returns a height only when iconSize is a percentage of the element height; any other form,
     * or no iconSize, gives null. Example: iconSize "50 %" with height 200 strips to "50" and
     * gives (int)(50 * 2.0) = 100.
     */
    public Integer getIconHeight() {
		if(mIconSize != null && mIconSize.contains("%")) {
			try {
				// Spaces are removed as well as the percent sign before parsing. Text that is
				// still not an integer is logged and the method returns null.
				int tempYRatio = Integer.valueOf(mIconSize.replace("%", "").replace(" ", ""));
				
				// getHeight is read at call time, so a later setHeight changes the result.
				int tempRes = (int) (tempYRatio * (getHeight() / 100.0F));
				Log.d(TAG, "Desired Icon Height : " + tempRes);
				
				return tempRes;
				
			} catch (NumberFormatException e) {
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}
		
		return null;
	}

    /**
     * Creating the map here turns off getFont's legacy fallback for every other content and state
     * pair. Those pairs then return null unless they are also set.
     */
    public void setFont(FontVo font, ElementContentTypeEnum contentType, ElementStateTypeEnum stateType) {
        if( mFonts == null )
            mFonts = new HashMap<String, FontVo>();
        mFonts.put(contentType.getValue().replace("$", "")+"/"+stateType.getValue(), font);
    }

    /**
     * With a font map present, the result is the plain lookup and may be null. Without one, a
     * style is built from the flat fields: LABEL uses the label fields for any state, VALUE in
     * SELECTED uses the selected fields, and every other pair uses fontFace, fontSize and
     * textColor. Example: content value "$x" with state "y" looks up key "x/y".
     */
    public FontVo getFont(ElementContentTypeEnum contentType, ElementStateTypeEnum stateType) {
        String fontKey = contentType.getValue().replace("$", "");
        String styleKey = stateType.getValue();
        if( mFonts != null )
            return mFonts.get(fontKey+"/"+styleKey);

        // No fonts defined
        if( contentType == ElementContentTypeEnum.LABEL ){
            FontVo font = new FontVo();
            font.setName(getLabelFont());
            font.setSize(getLabelTextSize());
            font.setColor(getLabelTextColor());
            return font;
        } else if( contentType == ElementContentTypeEnum.VALUE
                && stateType == ElementStateTypeEnum.SELECTED) {
            FontVo font = new FontVo();
            font.setName(getSelectedFont());
            font.setSize(getSelectedTextSize());
            font.setColor(getSelectedTextColor());
            return font;
        }

        FontVo font = new FontVo();
        font.setName(getFontName());
        font.setSize(getTextSize());
        font.setColor(getTextColor());
        return font;
    }

    /** PARCELABLE CONTRACT **/
	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * Writes only the JSON text and typeName, in that order. The in-memory overrides are not
     * written, so the recreated element shows only what the JSON holds, including any values put
     * there by the JSON setters.
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(elementJSON.toString());
		dest.writeString(typeName);
	}

	/**
	 * Reads the two strings in the same order writeToParcel wrote them.
	 */
	public static final Parcelable.Creator<ElementVo> CREATOR = new Parcelable.Creator<ElementVo>() {

		@Override
		public ElementVo createFromParcel(Parcel source) {
			ElementVo element;
			try {
				// Construction is handed to the factory with the parsed JSON, and typeName is then
				// replaced with the parcelled value.
				element = ComponentFactory.getInstance().getElementVo(
						new JSONObject(source.readString()));
				element.typeName=source.readString();
				return element;
			} catch (JSONException e) {
				Log.e(TAG, "[Parcelable][createFromParcel] failed", e);
				// Unparseable JSON text is logged and yields null rather than an exception.
				return null;
			}
		}

		@Override
		public ElementVo[] newArray(int size) {
			// Array creation is not supported; any request for an array through this creator
			// throws.
			throw new UnsupportedOperationException();
		}
	};


    public HashMap<String, List<MacroScriptVo>> getTriggers() {
        return triggers;
    }

    @Override
    public String getSubscriberId() {
        // The uid doubles as the event subscriber id, so an element without a uid subscribes with
        // null.
        return getUid();
    }

    public String getUid() {
    	try {
            JSONObject propertiesJSON = elementJSON.getJSONObject(typeName).getJSONObject("@attributes");
            if (propertiesJSON.has("uid") && !propertiesJSON.isNull("uid")) {
                return propertiesJSON.getString("uid");
            }
    	} catch (JSONException e) {
            Log.e(TAG,"[getUid] failed to get Uid", e);
        }
        return null;
    }

    /**
     * Returns the width as stored in the JSON, or 0 when it is absent or unreadable. getHeight
     * below follows the same rules.
     */
    public int getWidth(){
        try {
            if (elementJSON.getJSONObject(typeName).has("width"))
                return elementJSON.getJSONObject(typeName).getInt("width");
        } catch (JSONException e) {
            Log.e(TAG,"[getWidth] failed to get width", e);
        }
    	return 0;
    }
    /**
     * Writes straight into the JSON, so the new width survives parcelling and shows in toString.
     * setHeight works the same way.
     */
    public void setWidth(final int width){
        try {
            if( elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("width", width);
            }
        } catch (JSONException e) {
            Log.e(TAG,"[setWidth] failed to set width : " + width,  e);
        }
    }

    public int getHeight(){
        try {
            if (elementJSON.getJSONObject(typeName).has("height"))
                return elementJSON.getJSONObject(typeName).getInt("height");
        } catch (JSONException e) {
            Log.e(TAG,"[getHeight] failed to get height", e);
        }
    	return 0;
    }
    public void setHeight(final int height){
        try {
            if( elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("height", height);
            }
        } catch (JSONException e) {
            Log.e(TAG,"[setHeight] failed to set height : " + height,  e);
        }
    }

    public int getX(){
        try {
            if (elementJSON.getJSONObject(typeName).getJSONObject("@attributes").has("x"))
                return elementJSON.getJSONObject(typeName).getJSONObject("@attributes").getInt("x");
        } catch (JSONException e) {
            Log.e(TAG,"[getX] failed to get attributes x", e);
        }
    	return 0;
    }
    public void setX(final int x){
        try {
            if (elementJSON.getJSONObject(typeName).getJSONObject("@attributes") != null) {
                elementJSON.getJSONObject(typeName).getJSONObject("@attributes").put("x", x);
            }
        } catch (JSONException e) {
            Log.e(TAG,"[setX] failed to set attributes x : " + x,  e);
        }
    }

    public int getY(){
        try {
            if (elementJSON.getJSONObject(typeName).getJSONObject("@attributes").has("y"))
                return elementJSON.getJSONObject(typeName).getJSONObject("@attributes").getInt("y");
        } catch (JSONException e) {
            Log.e(TAG,"[getY] failed to get attributes y", e);
        }
    	return 0;
    }
    public void setY(final int y){
        try {
            if (elementJSON.getJSONObject(typeName).getJSONObject("@attributes") != null) {
                elementJSON.getJSONObject(typeName).getJSONObject("@attributes").put("y", y);
            }
        } catch (JSONException e) {
            Log.e(TAG,"[setY] failed to set attributes y : " + y,  e);
        }
    }

    /**
     * Read twice per compareTo call, once for each comparison branch.
     */
    public int getZ(){
        try {
            if (elementJSON.getJSONObject(typeName).getJSONObject("@attributes").has("z"))
                return elementJSON.getJSONObject(typeName).getJSONObject("@attributes").getInt("z");
        } catch (JSONException e) {
            Log.e(TAG,"[getZ] failed to get attributes z", e);
        }
    	return 0;
    }

    /**
     * Hashes the uid alone, read from the JSON on each call. Changing the uid in the JSON while
     * the element sits in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getUid() == null) ? 0 : getUid().hashCode());
        return result;
    }

    /**
     * Two elements are equal when their exact runtime classes match and their uids match; two null
     * uids count as equal. Because of the getClass check, instances of different subclasses are
     * never equal, even with the same uid.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ElementVo other = (ElementVo) obj;
        if (getUid() == null) {
            if (other.getUid() != null)
                return false;
        } else if (!getUid().equals(other.getUid()))
            return false;
        return true;
    }

    // skin, image
    public String getSkinId() {
        // Null when bgSkin is absent or JSON null.
        try {
            if (elementJSON.getJSONObject(typeName).has("bgSkin") && !elementJSON.getJSONObject(typeName).isNull("bgSkin")) {
                return elementJSON.getJSONObject(typeName).getString("bgSkin");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSkinId] failed to get bgSkin", e);
        }
        return null;
    }

    /**
     * Falls back to the normal skin id when the element's bgType is "bgSkin" and no clicked skin
     * is given; otherwise returns null.
     */
    public String getClickedSkinId() {
        try {
            if (elementJSON.getJSONObject(typeName).has("bgSkinClicked") && !elementJSON.getJSONObject(typeName).isNull("bgSkinClicked")) {
                return elementJSON.getJSONObject(typeName).getString("bgSkinClicked");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getClickedSkinId] failed to get bgSkinClicked", e);
        }
        if (getBGType().equals("bgSkin")) {
            return getSkinId();
        }
        return null;
    }

    /**
     * No fallback to the normal skin here, unlike getClickedSkinId.
     */
    public String getSelectedSkinId() {
        try {
            if (elementJSON.getJSONObject(typeName).has("bgSkinSelected") && !elementJSON.getJSONObject(typeName).isNull("bgSkinSelected")) {
                return elementJSON.getJSONObject(typeName).getString("bgSkinSelected");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedSkinId] failed to get bgSkinSelected", e);
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when absent, so callers can call equals on the
     * result directly.
     */
    public String getSelectedBGType() {
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("bgTypeSelected") && !json.isNull("bgTypeSelected")) {
                return json.getString("bgTypeSelected");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedBGType] failed to get bgTypeSelected", e);
        }

        return "";// default
    }

    /**
     * Starts from black, keeps the colour's hue, saturation and value, and replaces its alpha with
     * the selected alpha scaled from 0-100 to 0-255. Example: bgAlphaSelected 40 gives (int)(0.4 *
     * 255) = 102.
     */
    public int getSelectedBackgroundColor() {
        int colorValue = Color.BLACK;

        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("bgTypeSelected") && !json.isNull("bgColorSelected")) {
                colorValue = Color.parseColor(json.getString("bgColorSelected"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedBackgroundColor] failed to get bgColorSelected", e);
        }
        final float[] hsv = new float[3];

        Color.colorToHSV(colorValue, hsv);
        return Color.HSVToColor((int) ((getSelectedBackgroundAlpha() / 100.0) * 0x000000FF), hsv);
    }

    /**
     * A percentage from 0 to 100; 100, fully opaque, when absent.
     */
    public float getSelectedBackgroundAlpha() {
        try {
            if (elementJSON.getJSONObject(typeName).has("bgAlphaSelected"))
                return (float) elementJSON.getJSONObject(typeName).getDouble("bgAlphaSelected");
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedBackgroundAlpha] failed to get bgAlphaSelected", e);
        }
        return 100;
    }

    /**
     * isNull is true for a missing key as well as for a JSON null, so either case gives null. A
     * new BGShadeVo is built on every call.
     */
    public BGShadeVo getSelectedBGShade() {
        try {
            if (!elementJSON.getJSONObject(typeName).isNull("bgShadeSelected")) {
                return new BGShadeVo(elementJSON.getJSONObject(typeName).getJSONObject("bgShadeSelected"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedBGShade] failed to get bgShadeSelected", e);
        }
        return null;

    }

    /** ICON **/
    public String getIconId() {
        // Null when icon is absent or JSON null. getIconSelectedId and getIconRId below follow the
        // same pattern for their own keys, with no fallback to each other.
        try {
            if (elementJSON.getJSONObject(typeName).has("icon") && !elementJSON.getJSONObject(typeName).isNull("icon")) {
                return elementJSON.getJSONObject(typeName).getString("icon");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getIconId] failed to get icon", e);
        }
        return null;
    }

    public String getIconSelectedId() {
        try {
            if (elementJSON.getJSONObject(typeName).has("iconSelected") && !elementJSON.getJSONObject(typeName).isNull("iconSelected")) {
                return elementJSON.getJSONObject(typeName).getString("iconSelected");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getIconSelectedId] failed to get icon", e);
        }
        return null;
    }

    public String getIconRId() {
        try {
            if (elementJSON.getJSONObject(typeName).has("iconRight") && !elementJSON.getJSONObject(typeName).isNull("iconRight")) {
                return elementJSON.getJSONObject(typeName).getString("iconRight");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getIconRId] failed to get iconRight", e);
        }
        return null;
    }

    /**
     * True only when iconColorEnabled is present and true; an absent key gives false without
     * logging. hasIconRTintColor applies the same rule to the right-hand key.
     */
    public boolean hasIconTintColor() {
        try {
            if (elementJSON.getJSONObject(typeName).has("iconColorEnabled") && (elementJSON.getJSONObject(typeName).getBoolean("iconColorEnabled"))) {
                return true;
            }
        } catch (JSONException e) {
            Log.e(TAG,"[hasIconTintColor] failed to get iconColorEnabled", e);
        }
        return false;
    }

    public boolean hasIconRTintColor() {
        try {
            if (elementJSON.getJSONObject(typeName).has("iconColorEnabledRight") && (elementJSON.getJSONObject(typeName).getBoolean("iconColorEnabledRight"))) {
                return true;
            }
        } catch (JSONException e) {
            Log.e(TAG,"[hasIconRTintColor] failed to get iconColorEnabledRight", e);
        }
        return false;
    }

    /**
     * Returns the parsed colour, or 0 when iconColor is absent or null. getIconRTintColor mirrors
     * this for iconColorRight.
     */
    public int getIconTintColor() {
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("iconColor") && !json.isNull("iconColor")) {
                return Color.parseColor(json.getString("iconColor"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getIconTintColor] failed to get iconColor", e);
        }
        return 0;
    }

    public int getIconRTintColor() {
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("iconColorRight") && !json.isNull("iconColorRight")) {
                return Color.parseColor(json.getString("iconColorRight"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getIconRTintColor] failed to get iconColorRight", e);
        }
        return 0;
    }

    /** FONT **/

    @Deprecated
    private int getTextColor() {
        // Legacy flat colour used by getFont's generic fallback; 0 when absent.
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("textColor") && !json.isNull("textColor")) {
                return Color.parseColor(json.getString("textColor"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getTextColor] failed to get textColor", e);
        }
        return 0;
    }

    /**
     * The default size of 14 matches the label and selected fallbacks below.
     */
    @Deprecated
    private int getTextSize() {
        try {
            if (elementJSON.getJSONObject(typeName).has("fontSize")) {
                return elementJSON.getJSONObject(typeName).getInt("fontSize");
            }

        } catch (JSONException e) {
            Log.e(TAG,"[getTextSize] failed to get fontSize", e);
        }
        return 14;
    }

    /**
     * iconEnabled must be present and true. iconSelectedIsEnabled and iconRIsEnabled follow the
     * same rule for their keys.
     */
    public boolean iconIsEnabled() {
        try {
            if (elementJSON.getJSONObject(typeName).has("iconEnabled") && elementJSON.getJSONObject(typeName).getBoolean("iconEnabled"))
                return true;
        } catch (JSONException e) {
            Log.e(TAG,"[iconIsEnabled] failed to get iconEnabled", e);
        }
        return false;
    }

    public boolean iconSelectedIsEnabled() {
        try {
            if (elementJSON.getJSONObject(typeName).has("iconSelectedEnabled") && elementJSON.getJSONObject(typeName).getBoolean("iconSelectedEnabled"))
                return true;
        } catch (JSONException e) {
            Log.e(TAG,"[iconSelectedIsEnabled] failed to get iconEnabled", e);
        }
        return false;
    }

    public boolean iconRIsEnabled() {
        try {
            if (elementJSON.getJSONObject(typeName).has("iconEnabledRight") && elementJSON.getJSONObject(typeName).getBoolean("iconEnabledRight"))
                return true;
        } catch (JSONException e) {
            Log.e(TAG,"[iconRIsEnabled] failed to get iconEnabledRight", e);
        }
        return false;
    }

    /**
     * Returns the whole outer JSON, not just the properties object.
     */
    @Override
    public String toString() {
        return elementJSON.toString();
    }

    // SELECTED
    @Deprecated
    private int getSelectedTextColor() {
        // Read only by getFont's VALUE and SELECTED fallback; 0 when absent.
        try {
            if (elementJSON.getJSONObject(typeName).has("textColorSelected")) {
                return Color.parseColor(elementJSON.getJSONObject(typeName).getString("textColorSelected"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedTextColor] failed to get textColorSelected, json: " + elementJSON.toString(), e);
        }
        return 0;
    }

    /**
     * Stores the colour as a hex string through ColorUtils, the text form that
     * getSelectedTextColor parses with Color.parseColor.
     */
    @Deprecated
    private void setSelectedTextColor(int color) {
        try {
            if( elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("textColorSelected", ColorUtils.getHexColor(color));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[setSelectedTextColor] failed to set textColorSelected, color: "+color, e);
        }
    }

    @Deprecated
    private int getSelectedTextSize() {
        try {
            if (elementJSON.getJSONObject(typeName).has("fontSizeSelected")) {
                return elementJSON.getJSONObject(typeName).getInt("fontSizeSelected");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedTextSize] failed to get fontSizeSelected, json: " + elementJSON.toString(), e);
        }
        return 14;
    }

    @Deprecated
    private void setSelectedTextSize(int size) {
        try {
            if( elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("fontSizeSelected", size);
            }
        } catch (JSONException e) {
            Log.e(TAG,"[setSelectedTextSize] failed to set fontSizeSelected, size: "+size, e);
        }
    }

    /**
     * Returns an empty string when fontFaceSelected is absent; the result becomes the FontVo name.
     */
    @Deprecated
    private String getSelectedFont() {
        String selectedFontName = "";
        try {
            if (elementJSON.getJSONObject(typeName).has("fontFaceSelected")) {
                selectedFontName = elementJSON.getJSONObject(typeName).getString("fontFaceSelected");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getSelectedFont] failed to get fontFaceSelected, json: " + elementJSON.toString(), e);
        }
        return selectedFontName;
    }

    /**
     * The label-specific legacy fields here and below feed getFont's LABEL fallback, whatever the
     * state.
     */
    @Deprecated
    private int getLabelTextColor() {
        try {
            if (elementJSON.getJSONObject(typeName).has("textColorLabel")) {
                return Color.parseColor(elementJSON.getJSONObject(typeName).getString("textColorLabel"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getLabelTextColor] failed to get textColorLabel", e);
        }
        return 0;
    }

    @Deprecated
    private int getLabelTextSize() {
        try {
            if (elementJSON.getJSONObject(typeName).has("fontSizeLabel")) {
                return elementJSON.getJSONObject(typeName).getInt("fontSizeLabel");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getLabelTextSize] failed to get fontSizeLabel", e);
        }
        return 14;
    }

    @Deprecated
    private String getLabelFont() {
        String labelFontName = "";
        try {
            if (elementJSON.getJSONObject(typeName).has("fontFaceLabel")) {
                labelFontName = elementJSON.getJSONObject(typeName).getString("fontFaceLabel");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getLabelFont] failed to get fontFaceLabel", e);
        }
        return labelFontName;
    }

    /**
     * Generic face name, also used by the private getFont(Context) to resolve a Typeface through
     * FontUtils.
     */
    @Deprecated
    private String getFontName() {
        String fontName = "";
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("fontFace") && !json.isNull("fontFace")) {
                fontName = json.getString("fontFace");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getFontName] failed to get fontFace", e);
        }
        return fontName;
    }

    @Deprecated
    private Typeface getFont(Context ctx) {
        return FontUtils.getFont(ctx, getFontName());
    }

    /**
     * Implemented by each concrete subclass.
     */
    @Deprecated
    public abstract ElementType getType();

    /**
     * Returns 0 for every element of this class.
     */
    @Deprecated
    public int getReferentielUid(){
    	return 0;
    }

    /**
     * Orders by z, ascending. Ties return 0 even between elements with different uids, so a stable
     * sort keeps same-z elements in their input order.
     */
    @Override
    public int compareTo(ElementVo another) {
        if( getZ() > another.getZ()) return 1;
        else if( getZ() < another.getZ()) return -1;
        else return 0;
    }

    /**
     * Orders by y, ascending. Integer.compare avoids the overflow a plain subtraction could hit.
     */
    public static class ElementYComparator implements Comparator<ElementVo>{

		@Override
		public int compare(ElementVo lhs, ElementVo rhs) {
			return Integer.compare(lhs.getY(), rhs.getY());
		}
    	
    }


    /**
     * False when stretchable is absent.
     */
    public boolean isStretchable() {
        try {
            if( elementJSON.getJSONObject(typeName).has("stretchable")) {
                return elementJSON.getJSONObject(typeName).getBoolean("stretchable");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[isStretchable] failed to get stretchable", e);
        }
        return false;
    }

    /*
     * Background properties
     */
    public String getBGType() {
        // Returns an empty string when absent, so equals checks such as the one in
        // getClickedBGType need no null guard.
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("bgType") && !json.isNull("bgType")) {
                return json.getString("bgType");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getBGType] failed to get bgType", e);
        }
        return "";// default
    }

    /**
     * Overwrites bgType in the JSON, which every background getter then reads on its next call.
     */
    public void setBGType(String bgType){
    	try {
    		elementJSON.getJSONObject(typeName).put("bgType", bgType);
    	} catch (JSONException e) {
    		Log.e("Element Vo", "[setBgType] failed to set module bgtype  : " + bgType, e);
    	}
    }

    /**
     * A skin background stays a skin when clicked: with bgType "bgSkin", the clicked type is
     * "bgSkin" whatever bgTypeClicked says.
     */
    public String getClickedBGType() {
        if (getBGType().equals("bgSkin"))
            return getBGType();
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("bgTypeClicked") && !json.isNull("bgTypeClicked")) {
                return json.getString("bgTypeClicked");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getClickedBGType] failed to get bgTypeClicked", e);
        }
        return "";
    }

    /**
     * Same alpha replacement as getSelectedBackgroundColor, but the alpha comes from
     * getBackgroundAlpha, so an override from setBackgroundAlpha applies. Example: bgColor
     * "#FF0000" at alpha 50 gives red with alpha (int)(127.5) = 127.
     */
    public int getBackgroundColor() {
        int colorValue = Color.BLACK;

        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("bgType") && !json.isNull("bgColor")) {
                colorValue = Color.parseColor(json.getString("bgColor"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getBackgroundColor] failed to get bgColor", e);
        }
        final float[] hsv = new float[3];

        Color.colorToHSV(colorValue, hsv);
        return Color.HSVToColor((int) ((getBackgroundAlpha()/100.0)*0x000000FF), hsv);
    }

    /**
     * Stores the string as given; getBackgroundColor parses it later with Color.parseColor.
     */
    public void setBackgroundColor(String backgroundColor){
    	try {
    		if( elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("bgColor", backgroundColor);
    		}
    	} catch (JSONException e) {
    		Log.e(TAG, "[setBackgroundColor] failed to set element bgcolor  : " + backgroundColor, e);
    	}
    }

    /**
     * Replaces the clicked colour's alpha with getBackgroundAlpha scaled to 0-255, the same alpha
     * the normal background uses.
     */
    public int getClickedBackgroundColor() {
        int colorValue = Color.BLACK;

        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("bgTypeClicked") && !json.isNull("bgColorClicked")) {
                colorValue = Color.parseColor(json.getString("bgColorClicked"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getClickedBackgroundColor] failed to get bgColorClicked", e);
        }
        final float[] hsv = new float[3];

        Color.colorToHSV(colorValue, hsv);
        return Color.HSVToColor((int) ((getBackgroundAlpha()/100.0)*0x000000FF), hsv);
    }

    /**
     * Returns 100 when the clicked type is a skin, ignoring bgAlphaClicked; otherwise
     * bgAlphaClicked, or 100 when absent.
     */
    public float getClickedBackgroundAlpha(){
        // Background type 'Skin' has no alpha
        if (getClickedBGType().equals("bgSkin"))
            return 100;

        try {
            if( elementJSON.getJSONObject(typeName).has("bgAlphaClicked"))
                return (float) elementJSON.getJSONObject(typeName).getDouble("bgAlphaClicked");
        } catch (JSONException e) {
            Log.e(TAG,"[getClickedBackgroundAlpha] failed to get bgAlphaClicked", e);
        }
        return 100;
    }

    /**
     * The override wins when it is 0 or more. Otherwise bgAlpha from the JSON is used, or 100 when
     * absent.
     */
    public float getBackgroundAlpha(){
        if(mCustomBGAlpha >= 0 )
            return mCustomBGAlpha;
        try {
            if( elementJSON.getJSONObject(typeName).has("bgAlpha"))
                return (float) elementJSON.getJSONObject(typeName).getDouble("bgAlpha");
        } catch (JSONException e) {
            Log.e(TAG,"[getBackgroundAlpha] failed to get bgAlpha", e);
        }
        return 100;
    }

    /**
     * Passing a negative value brings back the JSON value.
     */
    public void setBackgroundAlpha(float backgroundAlpha){
        mCustomBGAlpha = backgroundAlpha;
    }

    /**
     * The override from setBGShade is checked first; without it, a new shade is parsed from
     * bgShade on each call.
     */
    public BGShadeVo getBGShade() {
        if( mOverrideBgShade != null )
            return mOverrideBgShade;

        try {
            if( !elementJSON.getJSONObject(typeName).isNull("bgShade"))
                return new BGShadeVo(elementJSON.getJSONObject(typeName).getJSONObject("bgShade"));
        } catch (JSONException e) {
            Log.e(TAG,"[getBGShade] failed to get bgShade", e);
        }
        return null;
    }

    /**
     * Passing null clears the override.
     */
    public void setBGShade(final BGShadeVo shade){
        mOverrideBgShade = shade;
    }

    public BGShadeVo getClickedBGShade() {
        try {
            if( !elementJSON.getJSONObject(typeName).isNull("bgShadeClicked"))
                return new BGShadeVo(elementJSON.getJSONObject(typeName).getJSONObject("bgShadeClicked"));
        } catch (JSONException e) {
            Log.e(TAG,"[getClickedBGShade] failed to get bgShadeClicked", e);
        }
        return null;
    }

    /**
     * The JSON radius is halved, so radius 10 gives 5. An override is returned as is, without
     * halving.
     */
    public float getCornerRadius() {
        if( mCustomRadius > -1 )
            return mCustomRadius;
        try {
            if( elementJSON.getJSONObject(typeName).has("radius"))
                return ((float) elementJSON.getJSONObject(typeName).getDouble("radius")) / 2;
        } catch (JSONException e) {
            Log.e(TAG,"[getCornerRadius] failed to get radius", e);
        }
        return 0;
    }

    public void setCornerRadius(final float radius) {
        mCustomRadius = radius;
    }

    /**
     * Brings back the JSON-derived radius.
     */
    public void reserCornerRadius() {
        mCustomRadius = -1;
    }

    public int getClickColor() {
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("clickColor") && !json.isNull("clickColor")) {
                return Color.parseColor(json.getString("clickColor"));
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getClickColor] failed to get clickColor", e);
        }
        return Color.GRAY;
    }

    /**
     * Converts a percentage to 0-255: 50 gives (int)(0.5 * 255) = 127. Returns 255 when absent.
     */
    public int getClickAlpha() {
        try {
            if (elementJSON.getJSONObject(typeName).has("clickColorAlpha")) {
                return (int) ((elementJSON.getJSONObject(typeName).getDouble("clickColorAlpha") / 100) * 0x000000FF);
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getClickAlpha] failed to get clickColorAlpha", e);
        }
        return 255;
    }

    /**
     * True only when clickColorEnabled is present and true.
     */
    public boolean clickColorIsEnabled() {
        try {
            if (elementJSON.getJSONObject(typeName).has("clickColorEnabled")
                    && elementJSON.getJSONObject(typeName).getBoolean("clickColorEnabled")) {
                return true;
            }
        } catch (JSONException e) {
            Log.e(TAG,"[clickColorIsEnabled] failed to get clickColorEnabled", e);
        }
        return false;
    }

    /**
     * Passing null makes hasBorder read borderEnabled from the JSON again.
     */
    public void setCustomHasBorder(Boolean customHasBorder) {
        mCustomHasBorder = customHasBorder;
    }

    /**
     * The override is checked first; otherwise borderEnabled must be true. When the key is absent,
     * getBoolean throws, which is logged, and false is returned.
     */
    public boolean hasBorder() {
        if( mCustomHasBorder != null )
            return mCustomHasBorder;
        try {
            if( elementJSON.getJSONObject(typeName).getBoolean("borderEnabled"))
                return elementJSON.getJSONObject(typeName).getBoolean("borderEnabled");

        } catch (JSONException e) {
            Log.e(TAG,"[hasBorder] failed to get borderEnabled", e);
        }
        return false;
    }

    /**
     * The first call caches its result, including the black default, so later changes to
     * borderColor or borderAlpha in the JSON are not seen until resetColor. Example: borderColor
     * "#0000FF" with borderAlpha 50 caches blue at alpha 127.
     */
    public int getBorderColor() {
        if( mColor != null )
            return mColor;
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("borderColor") && (!json.isNull("borderColor"))) {
                int colorValue = Color.parseColor(json.getString("borderColor"));
                final float[] hsv = new float[3];

                Color.colorToHSV(colorValue, hsv);
                mColor = Color.HSVToColor(getAlphaBorder(), hsv);
                return mColor;
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getBorderColor] failed to get borderColor", e);
        }
        mColor = Color.BLACK;
        return mColor;
    }

    public void resetColor(){
        mColor = null;
    }

    /**
     * Cached as given, without applying borderAlpha.
     */
    public void setBorderColor(int color){
        mColor = color;
    }

    /**
     * Converts a percentage to 0-255; 255 when absent.
     */
    private int getAlphaBorder() {
        try {
            if (elementJSON.getJSONObject(typeName).has("borderAlpha")) {
                return (int) ((elementJSON.getJSONObject(typeName).getDouble("borderAlpha") / 100) * 0x000000FF);
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getAlphaBorder] failed to get borderAlpha", e);
        }
        return 255;
    }

    /**
     * Returns 0 when hasBorder is false, otherwise borderSize, or 1 when borderSize is absent.
     */
    public int getBorderWidth() {
        try {
            if( hasBorder()) {
                if (elementJSON.getJSONObject(typeName).has("borderSize"))
                    return elementJSON.getJSONObject(typeName).getInt("borderSize");
                else
                    return 1;
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getBorderWidth] failed to get borderSize", e);
        }
        return 0;
    }

    /**
     * Returns 1 when absent; the stored number is passed through unchanged.
     */
    public int getIconAlign() {
        try {
            if( elementJSON.getJSONObject(typeName).has("iconAlign"))
                return elementJSON.getJSONObject(typeName).getInt("iconAlign");
        } catch (JSONException e) {
            Log.e(TAG,"[getIconAlign] failed to get iconAlign", e);
        }
        return 1;
    }

    /**
     * Null when title is absent or JSON null.
     */
    public String getTitle() {
        try {
            JSONObject json = elementJSON.getJSONObject(typeName);
            if (json.has("title") && !json.isNull("title")) {
                return elementJSON.getJSONObject(typeName).getString("title");
            }
        } catch (JSONException e) {
            Log.e(TAG,"[getTitle] failed to get title", e);
        }
        return null;
    }
    
    public void setTitle(String title){
    	try {
    		if( elementJSON.getJSONObject(typeName) != null) {
                elementJSON.getJSONObject(typeName).put("title", title);
    		}
    	} catch (JSONException e) {
    		Log.e(TAG, "[setTitle] failed to set title : " + title, e);
    	}
    	
    }

    /**
     * Live reference: edits made through it are seen by every getter and by writeToParcel.
     */
    public JSONObject getElementJSON() {
        return elementJSON;
    }

    /**
     * Unlike the getters above, this throws JSONException instead of logging it.
     */
    public JSONObject getPropertiesJSON() throws JSONException {
        return getElementJSON().getJSONObject(typeName);
    }

    /**
     * False when required is absent.
     */
    public boolean isRequired() {
        try {
            if( elementJSON.getJSONObject(typeName).has("required"))
                return elementJSON.getJSONObject(typeName).getBoolean("required");
        } catch (JSONException e) {
            Log.e(TAG,"[isRequired] failed to get required ", e);
        }
        return false;
    }

    /**
     * Parsed once in the constructor; later edits to the JSON do not update it.
     */
    public ContentPathVo getLabelPath() {
        return labelPath;
    }

    public ContentPathVo getValuePath() {
        return valuePath;
    }

    public String getVisibilityPath() {
        return visibilityPath;
    }

    /**
     * Returns null when absent; otherwise the returned object is the live part of the element's
     * JSON.
     */
    public JSONObject getLocales() {
        try {
            if( elementJSON.getJSONObject(typeName).has("locales"))
                return elementJSON.getJSONObject(typeName).getJSONObject("locales");
        } catch (JSONException e) {
            Log.e(TAG,"[getLocales] failed to get locales ", e);
        }
        return null;
    }

    /**
     * Returns the live list, which is never null after construction.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Null when customClass was absent at construction.
     */
    public String getCustomClass() {
        return customClass;
    }
}
