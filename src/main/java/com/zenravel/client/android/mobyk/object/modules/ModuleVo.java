/*
 * Wraps a module definition held as JSON under a "module" key, so that screens can read and change
 * it as a serializable object that can also act as an event subscriber. The constructor reads
 * injected parameters, the entity, the header content path, the custom class, triggers and tags
 * into fields once. Most other getters and setters read or write the shared JSON object on every
 * call, so a setter changes what later getters and toString return. Elements are built on the
 * first getElements call through ComponentFactory, sorted and cached. Subclasses supply getType
 * and containElement, and the type checks compare getStringType with ModuleType keys.
 */
package com.zenravel.client.android.mobyk.object.modules;

import android.graphics.Color;
import android.util.Log;

import com.zenravel.client.android.mobyk.enums.ModuleType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.factory.ComponentFactory;
import com.zenravel.client.android.mobyk.object.BGShadeVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.elements.ElementVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.context.model.ObjectDefinitionVo;
import com.zenravel.plugin.path.utils.PathHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for modules; as an ISubscriber it is identified by the module uid read from the
 * JSON.
 */
public abstract class ModuleVo implements Serializable, ISubscriber {

    private static final long serialVersionUID = 1L;
    private static final String TAG = "ModuleVo";

    /**
     * Backing JSON for the whole module; accessors expect a "module" object inside it, and on a
     * JSON error most of them log and fall back to null, 0 or false.
     */
    protected JSONObject jsonObjet;
    /**
     * Stays null until getElements builds the list or setElements replaces it; elementsNotComplete
     * reports exactly this state.
     */
    protected List<ElementVo> elements = null;
    protected String customClass = null;
    protected ContentPathVo headerContentPath = null;
    protected Map<String, Parameter> mParameters;
    /**
     * Holds the "entity" attribute, or "#" followed by famId when only a positive famId is
     * present, and otherwise stays null.
     */
    protected String mEntity;
    protected boolean mIsChildModule = false;
    protected List<String> tags;
    /**
     * Null when the JSON has no "triggers" key; otherwise it maps each event key to its macro
     * list, with the NONE event key left out.
     */
    private Map<String, List<MacroScriptVo>> triggers;
    /**
     * Both submodule getters return these live collections, so callers add to or read them in
     * place.
     */
    protected List<ModuleVo> mSubmodules = new ArrayList<>();
    protected Set<String> mSubmodulesUid = new HashSet<>();

    public void setIsChildModule(boolean isChildModule) {
        this.mIsChildModule = isChildModule;
    }

    public List<ModuleVo> getSubmodules(){
        return mSubmodules;
    }

    public Set<String>getSubmodulesUid(){
        return mSubmodulesUid;
    }

    /**
     * Inner class describing one injected parameter; its type string is turned into an
     * ObjectDefinitionVo through PathHelper as soon as it is constructed.
     */
    public class Parameter {

        private ObjectDefinitionVo mType;
        private String mLabel;
        private String mDescription;
        private String mKey;

        public Parameter(String key, String type, String label, String description) {
            mType = PathHelper.getObjectDefinition(type);
            mLabel = label;
            mDescription = description;
            mKey = key;
        }

        public ObjectDefinitionVo getType() {
            return mType;
        }

        public String getLabel() {
            return mLabel;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getKey() {
            return mKey;
        }

    }

    public Map<String, Parameter> getParameters() {
        return mParameters;
    }

    /**
     * Returns null for an unknown key; the map itself is created in the constructor, so it is
     * never null once construction succeeds.
     */
    public Parameter getParameters(String key) {
        return mParameters.get(key);
    }

    /**
     * Requires "module" and "module.@attributes" to be JSON objects; any JSONException met while
     * parsing, including from a malformed parameter, trigger or tag, aborts construction as a
     * MobyKException.
     */
    public ModuleVo(JSONObject iJsonObject) throws MobyKException {
        super();
        try {
            this.jsonObjet = iJsonObject;
            mParameters = new HashMap<>();
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips parameter parsing.
            if (!this.jsonObjet.getJSONObject("module").isNull("@inject") && !this.jsonObjet.getJSONObject("module").getJSONObject("@inject").isNull("params")) {
                JSONObject paramsObject = this.jsonObjet.getJSONObject("module").getJSONObject("@inject").getJSONObject("params");
                Iterator<String> params = paramsObject.keys();
                while (params.hasNext()) {
                    String key = params.next();

                    // Parameter values that are not JSON objects are skipped without error.
                    if (paramsObject.get(key) instanceof JSONObject) {
                        JSONObject paramObject = paramsObject.getJSONObject(key);
                        // Each parameter object must carry string "type", "label" and
                        // "description" values, or getString throws and construction fails.
                        Parameter parameter = new Parameter(key, paramObject.getString("type"), paramObject.getString("label"), paramObject.getString("description"));
                        mParameters.put(key, parameter);

                    }
                }
            }

            // "entity" wins over "famId"; for example famId 42 with no entity gives "#42", while
            // famId 0 or a negative value leaves mEntity null.
            if (!this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").isNull("entity")) {
                mEntity = this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").getString("entity");
            }else if (!this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").isNull("famId")) {
                int famId = this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").getInt("famId");
                if (famId>0) {
                    mEntity = "#"+ famId;
                }
            }

            if (this.jsonObjet.getJSONObject("module").has("headerContentPath")) {
                // Accepts either an object or a plain string; a value of any other JSON type
                // leaves headerContentPath null.
                if (this.jsonObjet.getJSONObject("module").get("headerContentPath") instanceof JSONObject) {
                    headerContentPath = new ContentPathVo(this.jsonObjet.getJSONObject("module").getJSONObject("headerContentPath"));
                } else if (this.jsonObjet.getJSONObject("module").get("headerContentPath") instanceof String) {
                    headerContentPath = new ContentPathVo(this.jsonObjet.getJSONObject("module").getString("headerContentPath"));
                }
            }

            if (this.jsonObjet.getJSONObject("module").has("customClass")) {
                customClass = this.jsonObjet.getJSONObject("module").getString("customClass");
            }

            if (this.jsonObjet.getJSONObject("module").has("triggers")) {
                triggers = new HashMap<>();
                JSONObject triggersJSON = this.jsonObjet.getJSONObject("module").getJSONObject("triggers");
                Iterator<String> triggersIt = triggersJSON.keys();

                while (triggersIt.hasNext()) {
                    String k = triggersIt.next();
                    // Every trigger key other than the NONE event value must map to a JSON array,
                    // which MacroScriptVo turns into its macro list.
                    if (!k.equals(EventTypeEnum.NONE.getValue())) {
                        List<MacroScriptVo> ks = MacroScriptVo.generateTriggetEventList(triggersJSON.getJSONArray(k));
                        triggers.put(k, ks);
                    }
                }
            }

            // Created even without a "tags" key, so getTags returns an empty list rather than
            // null.
            tags = new ArrayList<>();
            if (this.jsonObjet.getJSONObject("module").has("tags")) {
                JSONArray tagsJSON = this.jsonObjet.getJSONObject("module").getJSONArray("tags");
                for (int i = 0; i < tagsJSON.length(); i++) {
                    tags.add(tagsJSON.getString(i));
                }
            }

        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    public JSONObject getJsonObjet() {
        return jsonObjet;
    }

    /**
     * Returns null, after logging, when the uid attribute is missing.
     */
    public String getUid() {
        try {
            return this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").getString("uid");
        } catch (JSONException e) {
            Log.e(TAG, "[getUid] failed to get module @attributes uid", e);
            return null;
        }
    }

    /**
     * Works from mEntity as set by the constructor; "#42" becomes 42, and an entity without "#" or
     * a null entity gives 0.
     */
    @Deprecated
    public int getFamId() {
        if (mEntity!=null && mEntity.contains("#")) {
            return Integer.valueOf(mEntity.replace("#",""));
        }
        return 0;
    }

    public String getEntity() {
        return mEntity;
    }

    public String getTitle() {
        try {
            return this.jsonObjet.getJSONObject("module").getString("title");
        } catch (JSONException e) {
            Log.e(TAG, "[getTitle] failed to get module title", e);
            return null;
        }
    }

    /**
     * Writes only the JSON attribute; mEntity, and so getEntity and getFamId, keep the value read
     * when the object was constructed.
     */
    public void setFamId(int famId) {
        try {
            if (this.jsonObjet.getJSONObject("module").getJSONObject("@attributes") != null) {
                this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").put("famId", famId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setFamId] failed to set module @attributes famId : " + famId, e);
        }
    }

    /**
     * Returns 0 when "bgcolor" is missing or Color.parseColor rejects it, the same int Android
     * uses for fully transparent black.
     */
    public int getBackgroundColor() {
        try {
            if (this.jsonObjet.getJSONObject("module").has("bgcolor")) {
                return Color.parseColor(this.jsonObjet.getJSONObject("module").getString("bgcolor"));
            }
        } catch (JSONException | IllegalArgumentException | StringIndexOutOfBoundsException e) {
            Log.e(TAG, "[getBackgroundColor] failed to get module bgcolor", e);
        }
        return 0;
    }

    public void setBackgroundColor(String bgcolor) {
        try {
            if ((this.jsonObjet.getJSONObject("module")) != null) {
                this.jsonObjet.getJSONObject("module").put("bgcolor", bgcolor);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setBackgroundColor] failed to set module bgcolor  : " + bgcolor, e);
        }
    }

    /**
     * Returns null both when "bgskin" is absent and when it is an explicit JSON null.
     */
    public String getSkinId() {
        try {
            if (this.jsonObjet.getJSONObject("module").has("bgskin") && !this.jsonObjet.getJSONObject("module").isNull("bgskin")) {
                return this.jsonObjet.getJSONObject("module").getString("bgskin");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getSkinId] failed to get module bgskin", e);
        }
        return null;
    }

    public void setSkinId(String llBg) {
        try {
            if ((this.jsonObjet.getJSONObject("module")) != null) {
                this.jsonObjet.getJSONObject("module").put("bgskin", llBg);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setSkinId] failed to set module bgskin  : " + llBg, e);
        }
    }

    /**
     * Gives 0, after logging, when the numeric "id" attribute is missing or not an int.
     */
    @Deprecated
    public int getIntType() {
        try {
            return this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").getInt("id");
        } catch (JSONException e) {
            Log.e(TAG, "[getIntType] failed to get module @attributes id", e);
            return 0;
        }
    }

    @Deprecated
    public abstract ModuleType getType();

    @Deprecated
    public void setIntType(int intType) {
        try {
            this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").put("id", intType);
        } catch (JSONException e) {
            Log.e(TAG, "[setIntType] failed to set module @attributes id : " + intType, e);
        }
    }

    /**
     * Prefers the string "type" attribute; otherwise it maps the numeric id through ModuleType,
     * and since getIntType handles its own errors the fallback uses 0 when the id is missing.
     */
    public String getStringType() {
        try {
            if (this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").has("type")) {
                return this.jsonObjet.getJSONObject("module").getJSONObject("@attributes").getString("type");
            } else {
                return ModuleType.getModuleType(getIntType()).getKey();
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getStringType] failed to get module @attributes type", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return this.jsonObjet.toString();
    }

    public boolean elementsNotComplete() {
        return (this.elements == null);
    }

    /**
     * Builds the cache on the first call: null results from the factory are logged and dropped,
     * and a JSON error partway through keeps the elements already added. The list is sorted by
     * ElementVo's natural order and then returned on later calls, so later edits to the "elements"
     * JSON are not seen.
     */
    public List<ElementVo> getElements() {
        if (this.elements == null) {
            this.elements = new ArrayList<>();
            try {
                if (this.jsonObjet.getJSONObject("module").has("elements")) {
                    JSONArray list = this.jsonObjet.getJSONObject("module").getJSONArray("elements");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject el = list.getJSONObject(i);
                        ElementVo element = ComponentFactory.getInstance().getElementVo(el);
                        if (element != null) {
                            elements.add(element);
                        } else {
                            Log.e(TAG, "Element not found :" + el.toString());
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "[getElements] failed to get module elements", e);
            }
            Collections.sort(elements);
        }
        return elements;
    }

    /**
     * Builds a new list of matching elements each call, and may trigger the element build in
     * getElements.
     */
    public List<ElementVo> getElementByTag(String tag) {
        List<ElementVo> elements = new ArrayList<>();
        for (ElementVo elementVo : this.getElements()) {
            if (elementVo.getTags().contains(tag)) {
                elements.add(elementVo);
            }
        }
        return elements;
    }

    public void setElements(List<ElementVo> elements) {
        this.elements = elements;
    }

    public int getHeight() {
        try {
            if (this.jsonObjet.getJSONObject("module").has("height")) {
                return this.jsonObjet.getJSONObject("module").getInt("height");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getHeight] failed to get module height", e);
        }
        return 0;
    }

    public void setHeight(int height) {
        try {
            if ((this.jsonObjet.getJSONObject("module")) != null) {
                this.jsonObjet.getJSONObject("module").put("height", height);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setHeight] failed to set module height  : " + height, e);
        }
    }

    public abstract boolean containElement();

    public boolean isEmptyModule() {
        return getStringType().equals(ModuleType.EMPTY.getKey());
    }

    public boolean isSubHeaderModule() {
        return getStringType().equals(ModuleType.SUBHEADER.getKey());
    }

    public boolean isFooterModule() {
        return getStringType().equals(ModuleType.FOOTER.getKey());
    }

    public boolean isHeaderModule() {
        return getStringType().equals(ModuleType.HEADER.getKey());
    }

    /**
     * A module counts as body only when its type key matches none of empty, footer, sub-header or
     * header.
     */
    public boolean isBodyModule() {
        return !isHeaderModule() && !isFooterModule() && !isSubHeaderModule() && !isEmptyModule();
    }

    /**
     * Gathers waiting field ids from each element's label and value paths. Trigger ids are added
     * inside the element loop, so they repeat once per element; with three elements and triggers
     * giving id 7, 7 appears three times. No ids are removed as duplicates.
     */
    public Integer[] getWaitingMobytFieldsId() {
        List<Integer> ids = new ArrayList<>();

        if (getElements() != null) {
            for (ElementVo element : getElements()) {
                if (element.getLabelPath() != null) {
                    ids.addAll(element.getLabelPath().getWaitingFieldsId());
                }
                if (element.getValuePath() != null) {

                    ids.addAll(element.getValuePath().getWaitingFieldsId());
                }

                if (getTriggers() != null) {
                    ids.addAll(MacroScriptVo.getWaitingMobytFieldsIdFromEventList(getTriggers()));
                }
            }
        }

        return ids.toArray(new Integer[ids.size()]);
    }

    // No profile fields are collected: always returns an empty array.
    public Integer[] getWaitingProfileFieldsId() {

        List<Integer> ids = new ArrayList<>();
        return ids.toArray(new Integer[ids.size()]);
    }

    /**
     * Gives false when "headerTitleEnabled" is absent or is not a boolean value.
     */
    public boolean hasTitleHeader() {
        try {
            if (this.jsonObjet.getJSONObject("module").has("headerTitleEnabled")) {
                return this.jsonObjet.getJSONObject("module").getBoolean("headerTitleEnabled");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[hasTitleHeader] failed to get module headerTitleEnabled", e);
        }
        return false;
    }

    /**
     * Stores the array under the "header" key, replacing any previous value.
     */
    public void setTitleHeader(JSONArray header) {
        try {
            if ((this.jsonObjet.getJSONObject("module")) != null) {
                this.jsonObjet.getJSONObject("module").put("header", header);
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setTitleHeader] failed to set module header  : " + header.toString(), e);
        }
    }

    /**
     * These strings equal the JSON keys that the color, skin and shade accessors read and write.
     */
    public static final String BG_TYPE_COLOR = "bgcolor";
    public static final String BG_TYPE_SKIN = "bgskin";
    public static final String BG_TYPE_SHADE = "bgshade";

    /**
     * Returns null, after logging, when "bgtype" is missing.
     */
    public String getBgType() {
        try {
            return this.jsonObjet.getJSONObject("module").getString("bgtype");
        } catch (JSONException e) {
            Log.e(TAG, "[getBgType] failed to get module bgtype", e);
            return null;
        }
    }

    public void setBgType(String bgtype) {
        try {
            this.jsonObjet.getJSONObject("module").put("bgtype", bgtype);
        } catch (JSONException e) {
            Log.e(TAG, "[setBgType] failed to set module bgtype  : " + bgtype, e);
        }
    }

    /**
     * Gives null both for a missing or JSON null "bgshade" and, after logging, for a value that is
     * not an object.
     */
    public BGShadeVo getBGShade() {
        try {
            if (!this.jsonObjet.getJSONObject("module").isNull("bgshade")) {
                return new BGShadeVo(this.jsonObjet.getJSONObject("module").getJSONObject("bgshade"));
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getBGShade] failed to get module bgshade", e);
        }
        return null;
    }

    /**
     * bgshade must not be null, since its toJson is called to build the stored value and the log
     * message.
     */
    public void setBGShade(BGShadeVo bgshade) {
        try {
            if ((this.jsonObjet.getJSONObject("module")) != null) {
                this.jsonObjet.getJSONObject("module").put("bgshade", bgshade.toJson());
            }
        } catch (JSONException e) {
            Log.e(TAG, "[setBGShade] failed to set module bgshade  : " + bgshade.toJson(), e);
        }
    }

    /**
     * Returns the nested object itself rather than a copy, so changes to it change the module
     * JSON.
     */
    public JSONObject getLocales() {
        try {
            if (this.jsonObjet.getJSONObject("module").has("locales")) {
                return this.jsonObjet.getJSONObject("module").getJSONObject("locales");
            }
        } catch (JSONException e) {
            Log.e(TAG, "[getLocales] failed to get locales ", e);
        }
        return null;
    }

    public ContentPathVo getHeaderContentPath() {
        return headerContentPath;
    }

    public Map<String, List<MacroScriptVo>> getTriggers() {
        return triggers;
    }

    /**
     * Uses the module uid, so a module without one subscribes with a null id.
     */
    @Override
    public String getSubscriberId() {
        return this.getUid();
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Null unless the JSON had a "customClass" key when this object was constructed.
     */
    public String getCustomClass() {
        return this.customClass;
    }
}
