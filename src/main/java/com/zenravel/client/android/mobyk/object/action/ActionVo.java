/*
 * Base value object for an action instruction, built from a JSON definition. The constructor reads
 * common attributes, optional content paths, the request, context mapping and triggers. It then
 * switches on the instruction type string to read type-specific keys, such as the navigation
 * target, history flags and animations, or event parameters. preExecuteAction must run before
 * resolved values are read: it evaluates each content path against a content accessor, stores the
 * string results and event parameter values, and prepares the request. Subclasses extend the
 * constructor, preExecuteAction, waiting field ids and clone.
 */
package com.zenravel.client.android.mobyk.object.action;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.enums.ActionType;
import com.zenravel.client.android.mobyk.enums.ArgumentType;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.AnimationVo;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.action.event.ISubscriber;
import com.zenravel.client.android.mobyk.object.action.event.MacroScriptVo;
import com.zenravel.client.android.mobyk.object.action.instruction.IInstruction;
import com.zenravel.client.android.mobyk.object.action.instruction.InstructionTypeEnum;
import com.zenravel.client.android.mobyk.object.commons.ContextMapping;
import com.zenravel.client.android.mobyk.object.entity.request.RequestVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionVo implements Cloneable, IActionVo, IInstruction, ISubscriber {

    /**
     * Legacy enum type, set only when the JSON gives a numeric id instead of a type string.
     */
    @Deprecated
    protected ActionType type;
    /**
     * Instruction key string, e.g. "core.routing.linkView", that drives the constructor's switch
     * and is returned by getInstruction.
     */
    protected String mInstructionType;

    protected AnimationVo nextAnimation;
    protected AnimationVo backAnimation;
    private JSONObject locales;
    private String label = null;

    public String originElementUid;
    protected String customClass;

    protected int format;
    protected String viewUid = null;

    /**
     * Each path below is parsed in the constructor and resolved into the matching value field by
     * preExecuteAction. A value stays null until then, or for good when its path is absent.
     */
    protected ContentPathVo linkPath;
    protected String linkValue;
    protected ContentPathVo commentPath;
    protected String commentValue;
    protected ContentPathVo mediaPath;
    protected String mediaValue;
    protected ContentPathVo titlePath;
    protected String titleValue;

    protected RequestVo mRequest;
    protected List<ContextMapping> mContextMapping;

    /**
     * The event name and parameter paths are read only for core.routing.dispatchEvent;
     * mEventValues is rebuilt from the paths on each preExecuteAction.
     */
    private String mEvent;
    private Map<String, ContentPathVo> mEventValuesPath;
    private Map<String, Object> mEventValues;

    /**
     * Macro scripts keyed by event type string. Null when the JSON has no triggers; the NONE event
     * key is never stored.
     */
    private Map<String, List<MacroScriptVo>> triggers;
    /**
     * Footer item index to select, taken from selectItem or from a non-negative footerIndex; stays
     * 0 otherwise.
     */
    protected int selectFooterItem;
    protected boolean clearHistory = false;
    protected boolean pushInHistory = true;
    protected ActionScopeType actionScopeType = ActionScopeType.NEW;
    protected String uid = null;

    public ActionVo() {
        super();
    }

    public ActionVo(JSONObject pJSONData) throws MobyKException {
        super();

        try {
            // uid is required under @attributes. A missing key throws JSONException, which the
            // catch at the end rethrows as MobyKException.
            this.uid = pJSONData.getJSONObject("@attributes").getString("uid");

            // isNull is true both for a missing key and for a JSON null, so customClass stays null
            // in either case.
            if (!pJSONData.getJSONObject("@attributes").isNull("customClass")) {
                this.customClass = pJSONData.getJSONObject("@attributes").getString("customClass");
            }

            // A string type takes precedence. Otherwise the numeric id is mapped to the legacy
            // ActionType and its key becomes the instruction type, so mInstructionType is set on
            // both branches.
            if (pJSONData.getJSONObject("@attributes").has("type")) {
                this.mInstructionType = pJSONData.getJSONObject("@attributes").getString("type");
            } else {
                this.type = ActionType.getActionType(pJSONData.getJSONObject("@attributes").getInt("id"));
                this.mInstructionType = this.type.getKey();
            }

            if (pJSONData.has("locales"))
                this.locales = pJSONData.getJSONObject("locales");

            if (pJSONData.has("label"))
                this.label = pJSONData.getString("label");

            //ajout d'évènements (trigger definition) associé à l'action
            if (pJSONData.has("triggers")) {
                this.triggers = new HashMap<>();

                JSONObject eventsJson = pJSONData.getJSONObject("triggers");
                Iterator<?> keys = eventsJson.keys();
                while (keys.hasNext()) {
                    String temp = (String) keys.next();
                    // Entries under the NONE event key are skipped.
                    if (!temp.equals(EventTypeEnum.NONE.getValue())) {
                        triggers.put(temp, MacroScriptVo.generateTriggetEventList(eventsJson.getJSONArray(temp)));
                    }
                }
            }

            if (!pJSONData.isNull("linkPath")) {
                this.linkPath = new ContentPathVo(pJSONData.getJSONObject("linkPath"));
            }
            if (!pJSONData.isNull("commentPath")) {
                this.commentPath = new ContentPathVo(pJSONData.getJSONObject("commentPath"));
            }
            if (!pJSONData.isNull("mediaPath")) {
                this.mediaPath = new ContentPathVo(pJSONData.getJSONObject("mediaPath"));
            }
            if (!pJSONData.isNull("titlePath")) {
                this.titlePath = new ContentPathVo(pJSONData.getJSONObject("titlePath"));
            }
            if (!pJSONData.isNull("request")) {
                this.mRequest = new RequestVo(pJSONData.getJSONObject("request"));
            }
            if (!pJSONData.isNull("contextMapping")) {
                this.mContextMapping = ContextMapping.generateContextMapping(pJSONData.getJSONObject("contextMapping"));
            }

            // Only navigation, search, footer selection and event dispatch read extra keys; back,
            // refresh and unknown types need nothing more.
            switch (mInstructionType) {
                case "core.routing.back":
                    break;
                case "core.routing.refresh":
                    break;
                case "core.routing.linkView":
                    makeGoToModuleAction(pJSONData);
                    break;
                case "core.action.formSearch":
                    searchAction(pJSONData);
                    break;
                case "core.internal.selectFooterItem":
                    this.selectFooterItem = pJSONData.getInt("selectItem");
                    break;
                case "core.routing.dispatchEvent":
                    // event is required for this type. When values is present, it maps each
                    // parameter name to a content path that preExecuteAction resolves later.
                    mEvent = pJSONData.getString("event");
                    if (pJSONData.has("values")) {
                        JSONObject eventValuesJson = pJSONData.getJSONObject("values");
                        mEventValuesPath = new HashMap<>();
                        Iterator<?> keys = eventValuesJson.keys();
                        while (keys.hasNext()) {
                            String paramName = (String) keys.next();
                            mEventValuesPath.put(paramName, new ContentPathVo(eventValuesJson.getJSONObject(paramName)));
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    /**
     * Get the viewUid
     *
     * @return viewUid viewUid
     */
    public String getViewUid() {
        return viewUid;
    }

    /**
     * Set the viewUid
     *
     * @param viewUid viewUid
     */
    public void setViewUid(String viewUid) {
        this.viewUid = viewUid;
    }

    public Map<String, List<MacroScriptVo>> getTriggers() {
        return triggers;
    }

    /**
     * Form search reads the same navigation keys as linkView.
     */
    private void searchAction(JSONObject pJSONData) throws JSONException {
        makeGoToModuleAction(pJSONData);
    }

    private void makeGoToModuleAction(JSONObject pJSONData) throws JSONException {
        // A negative footerIndex is ignored, leaving selectFooterItem unchanged.
        if (!pJSONData.isNull("footerIndex") && pJSONData.getInt("footerIndex") >= 0) {
            this.selectFooterItem = pJSONData.getInt("footerIndex");
        }
        // An explicit viewUid wins. Otherwise each modulesCondition entry overwrites viewUid in
        // turn, so the last entry's modId is kept: entries with modId A then B give B.
        if (!pJSONData.isNull("viewUid")) {
            this.viewUid = pJSONData.getString("viewUid");
        } else {
            if (!pJSONData.isNull("modulesCondition")) {
                for (int x = 0; x < pJSONData.getJSONArray("modulesCondition").length(); x++) {
                    this.viewUid = pJSONData.getJSONArray("modulesCondition").getJSONObject(x).getJSONObject("moduleCondition").getString("modId");
                }
            }
        }
        // When the history keys are missing, the defaults stay: clearHistory false and
        // pushInHistory true.
        if (pJSONData.has("clearHistory")) {
            this.clearHistory = pJSONData.getBoolean("clearHistory");
        }

        if (pJSONData.has("addHistory")) {
            this.pushInHistory = pJSONData.getBoolean("addHistory");
        }

        if (pJSONData.has("scope")) {
            this.actionScopeType = ActionScopeType.getScopeType(pJSONData.getString("scope"));
        }

        // Each animation has three cases. If the key is absent, it defaults to a slide, right for
        // next and left for back. An explicit JSON null gives no animation, and an object is
        // parsed as given.
        if (pJSONData.has("animationNext")) {
            if (!pJSONData.isNull("animationNext")) {
                this.nextAnimation = new AnimationVo(pJSONData.getJSONObject("animationNext"));
            } else {
                this.nextAnimation = new AnimationVo(AnimationVo.AnimationType.ANIMATION_NONE, null);
            }
        } else {
            this.nextAnimation = new AnimationVo(AnimationVo.AnimationType.ANIMATION_SLIDE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_RIGHT);
        }

        if (pJSONData.has("animationBack")) {
            if (!pJSONData.isNull("animationBack")) {
                this.backAnimation = new AnimationVo(pJSONData.getJSONObject("animationBack"));
            } else {
                this.backAnimation = new AnimationVo(AnimationVo.AnimationType.ANIMATION_NONE, null);
            }
        } else {
            this.backAnimation = new AnimationVo(AnimationVo.AnimationType.ANIMATION_SLIDE, AnimationVo.AnimationDirection.ANIMATION_DIRECTION_LEFT);
        }
    }

    @Override
    public InstructionTypeEnum getInstructionType() {
        return InstructionTypeEnum.ACTION;
    }

    @Override
    public String getInstruction() {
        return this.mInstructionType;
    }

    public void setInstruction(String instruction) {
        this.mInstructionType = instruction;
    }

    /**
     * Returns the stored legacy type, or looks it up from the instruction string when none was
     * stored.
     */
    @Deprecated
    public ActionType getType() {
        return type == null ? ActionType.getActionType(mInstructionType) : type;
    }

    /**
     * Keeps the legacy type and the instruction string in step by also writing the enum's key.
     */
    @Deprecated
    public void setType(ActionType type) {
        this.type = type;
        setInstruction(type.getKey());
    }

    public boolean isClearHistory() {
        return clearHistory;
    }

    public void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    public int getSelectFooterItem() {
        return selectFooterItem;
    }

    public void setSelectFooterItem(int selectFooterItem) {
        this.selectFooterItem = selectFooterItem;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getFormat() {
        return format;
    }

    public String getEvent() {
        return mEvent;
    }

    @Override
    public List<Integer> getWaitingMobytFieldsId() {
        // Builds a new list on every call from the four content paths and the request, skipping
        // any that are null; subclasses append their own ids to it.
        List<Integer> ids = new ArrayList<>();
        if (linkPath != null)
            ids.addAll(linkPath.getWaitingFieldsId());
        if (mediaPath != null)
            ids.addAll(mediaPath.getWaitingFieldsId());
        if (commentPath != null)
            ids.addAll(commentPath.getWaitingFieldsId());
        if (titlePath != null)
            ids.addAll(titlePath.getWaitingFieldsId());
        if (mRequest != null)
            ids.addAll(mRequest.getWaitingMobytFieldsId());
        return ids;
    }

    public Map<String, Object> getEventParameters() {
        return mEventValues;
    }

    /**
     * Must run before the value getters and getEventParameters are used, since they return what
     * this method stores. Each call re-evaluates the paths with the given accessor and overwrites
     * earlier values.
     */
    public void preExecuteAction(IMobyContext pAndroidContext, IContentAccessor contentAccessor) {

        PathParser parser = new PathParser(contentAccessor);
        if (linkPath != null) {
            linkValue = parser.parseStringContentPath(linkPath);
        }
        if (mediaPath != null) {
            mediaValue = parser.parseStringContentPath(mediaPath);
        }
        if (titlePath != null) {
            titleValue = parser.parseStringContentPath(titlePath);
        }
        if (commentPath != null) {
            commentValue = parser.parseStringContentPath(commentPath);
        }

        if (mEventValuesPath != null) {
            mEventValues = new HashMap<>();
            Set<String> keys = mEventValuesPath.keySet();
            for (String key : keys) {
                Object value = parser.parseContentPath(mEventValuesPath.get(key));
                // Parameters whose path resolves to null are left out of the map rather than
                // stored as null.
                if (value != null) {
                    mEventValues.put(key, value);
                }
            }
        }
        // Lets the request resolve its own content paths against the same accessor.
        if (getRequest() != null) {
            mRequest.prepareRequest(contentAccessor);
        }
    }

    public boolean isPushInHistory() {
        return pushInHistory;
    }

    public void setPushInHistory(boolean pushInHistory) {
        this.pushInHistory = pushInHistory;
    }

    public AnimationVo getNextAnimation() {
        return nextAnimation;
    }

    public void setNextAnimation(AnimationVo nextAnimation) {
        this.nextAnimation = nextAnimation;
    }

    public AnimationVo getBackAnimation() {
        return backAnimation;
    }

    public void setBackAnimation(AnimationVo backAnimation) {
        this.backAnimation = backAnimation;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone already copies every field by reference. The animations are then replaced
        // by their own clones, while paths, request, triggers and the event maps stay shared with
        // the original.
        ActionVo cloneAction = (ActionVo) super.clone();

        if (cloneAction != null) {
            cloneAction.type = this.type;
            cloneAction.mInstructionType = this.mInstructionType;
            if (this.nextAnimation != null) {
                cloneAction.nextAnimation = (AnimationVo) this.nextAnimation.clone();
            }
            if (this.backAnimation != null) {
                cloneAction.backAnimation = (AnimationVo) this.backAnimation.clone();
            }
            cloneAction.originElementUid = originElementUid;
            cloneAction.mRequest = mRequest;
            cloneAction.selectFooterItem = selectFooterItem;
            cloneAction.format = format;
            cloneAction.uid = uid;
            cloneAction.pushInHistory = pushInHistory;
            cloneAction.clearHistory = clearHistory;
            cloneAction.actionScopeType = actionScopeType;
            cloneAction.linkPath = linkPath;
            cloneAction.commentPath = commentPath;
            cloneAction.titlePath = titlePath;
            cloneAction.mediaPath = mediaPath;
            cloneAction.linkValue = linkValue;
            cloneAction.commentValue = commentValue;
            cloneAction.titleValue = titleValue;
            cloneAction.mediaValue = mediaValue;
        }

        return cloneAction;
    }

    @Override
    public boolean isFinalInstruction() {
        return true;
    }

    /**
     * @return The link value for an "open website" action with a URL argument, an empty string otherwise
     */
    public String getTrackingLabel(ArgumentType argument) {
        // The link value is null until preExecuteAction has resolved linkPath, so an openWebsite
        // action with a URL argument can return null here.
        String label = "";
        switch (this.getInstruction()) {
            case "core.action.openWebsite":
                if (ArgumentType.URL.compareTo(argument) == 0) {
                    label = getLinkValue();
                }
                break;
        }
        return label;
    }

    @Override
    public JSONObject getLocales() {
        return locales;
    }

    @Override
    public String getInstructionLabel() {
        return label;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public String getMediaValue() {
        return mediaValue;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public String getCommentValue() {
        return commentValue;
    }

    public void setLinkValue(
            String pLinkValue) {
        linkValue = pLinkValue;
    }

    public void setCommentValue(String pCommentValue) {
        commentValue = pCommentValue;
    }

    @Override
    public String getSubscriberId() {
        return getUid();
    }

    public RequestVo getRequest() {
        return this.mRequest;
    }

    @Override
    public String getCustomClass() {
        return customClass;
    }

    public ActionScopeType getActionScopeType() {
        return actionScopeType;
    }

    public List<ContextMapping> getContextMapping() {
        return mContextMapping;
    }

    /**
     * Retourne par défaut la valeur PROXY_ACTION_SERVICE.
     */
    @Deprecated
    @Override
    public int getServiceType() {
        return PROXY_ACTION_SERVICE;
    }
}
