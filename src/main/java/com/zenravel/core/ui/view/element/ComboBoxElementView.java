/*
 * Shows a form row holding a selection of referential items, taken either from a shared
 * referential registry or from entities stored in a context variable, and exposes that selection
 * as a comma-joined label, a JSON array of uids, listener callbacks and events. Context content
 * goes through setValueContent, called from drawElement with the parsed value path and from the
 * context-update broadcast; it resolves uids, maps, entities or items against the current
 * referential and replaces actualValues. Selections returned by the accessory activity go through
 * setSelected, which marks the view as user-edited so later context content stops replacing them
 * until resetContent clears the flag. The broadcast receiver is registered only while the view is
 * attached to a window.
 */
package com.zenravel.core.ui.view.element;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.Log;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.object.action.event.EventTypeEnum;
import com.zenravel.client.android.mobyk.object.elements.ElementProviderVo;
import com.zenravel.client.android.mobyk.object.elements.form.ComboBoxElementVo;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.referentiels.ItemReferentielVo;
import com.zenravel.client.android.mobyk.object.referentiels.ReferentielVo;
import com.zenravel.client.android.mobyk.services.referentiels.ReferentielsProxy;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.client.android.mobyk.view.element.ElementContentTypeEnum;
import com.zenravel.client.android.mobyk.view.element.ElementEvent;
import com.zenravel.core.ui.accessory.ComboBoxAccessoryActivity;
import com.zenravel.core.ui.view.element.accessory.AbstractAccessoryRowFormElementView;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IListEntitiesContentAccessor;
import com.zenravel.plugin.context.accessor.IMapEntitiesContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ComboBoxElementView extends AbstractAccessoryRowFormElementView {
    private static final String TAG = "ComboBoxElementView";

    /**
     * Current selection; null means content of an unsupported type was given, while an empty list
     * means content resolved to no known items.
     */
    protected List<ItemReferentielVo> actualValues;

    /**
     * Set when the user picks values in the accessory screen; while true, setValueContent ignores
     * every call, including the context-update refresh, and only resetContent clears it.
     */
    protected boolean userEdited = false;


    /**
     * Always throws after super, so only the constructor taking an activity and element descriptor
     * can build this view.
     */
    public ComboBoxElementView(Context context) {
        super(context);
        throw new UnsupportedOperationException();
    }

    public ComboBoxElementView(IMobyActivity context, ComboBoxElementVo elementVo) {
        super(context, elementVo);
    }

    @Override
    public boolean containTag(String tag) {
        // Matches the wildcard tag, the combo-box type tag, or any tag configured on the element.
        return "$ALL".equals(tag) ||
                "$COMBOBOX".equals(tag) ||
                getTags().contains(tag);
    }

    public ComboBoxElementVo getComboBoxElementVo(){
        return (ComboBoxElementVo) elementVo;
    }

    @Override
    public void drawElement() {
        super.drawElement();

        // The value path is resolved with the element's locales; a missing path passes null, which
        // setValueContent turns into an empty selection.
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        parser.getContentAccessor().setLocales(getElementVo().getLocales());

        setValueContent(getComboBoxElementVo().getValuePath() != null ?
                parser.parseContentPath(getComboBoxElementVo().getValuePath()) : null);
    }

    public TextView getValueLabel() {
        return value;
    }

    protected void updateValueLabel() {
        PathParser parser = new PathParser(getMobyContext().getContentAccessor());
        parser.getContentAccessor().setLocales(getElementVo().getLocales());

        // The prompt is shown first and replaced only when at least one non-null item exists, e.g.
        // items named A, null and B give "A, B".
        if (getComboBoxElementVo().getPromptPath() != null) {
            value.setText(parser.parseStringContentPath(getComboBoxElementVo().getPromptPath()));
        } else {
            value.setText("");
        }
        if (actualValues != null){
            StringBuilder sb = null;
            for (ItemReferentielVo refItem : actualValues){
                if (refItem != null){
                    if (sb == null){
                        sb = new StringBuilder(refItem.getLocalizedName());
                    }else{
                        sb.append(", ").append(refItem.getLocalizedName());
                    }
                }
            }
            if (sb != null){
                value.setText(sb.toString());
            }
        }
    }

    @Override
    public JSONArray getArrayContent(){
        // Null and empty selections both yield null rather than an empty array; uids are written
        // in selection order.
        if (actualValues != null && actualValues.size() > 0){
            JSONArray sb = new JSONArray();
            for (ItemReferentielVo refItem : actualValues){
                sb.put(refItem.getUid());
            }
            return sb;
        }
        return null;
    }

    @Override
    public void setSelected(ArrayList<Parcelable> result) {
        // Marks the selection as user-owned first so context content arriving later does not
        // replace it.
        userEdited = true;
        ArrayList<ItemReferentielVo> selectedList = new ArrayList<>();

        // Only ItemReferentielVo rows are kept; any other Parcelable returned by the accessory is
        // dropped.
        for (Parcelable row : result){
            if (row instanceof ItemReferentielVo){
                selectedList.add((ItemReferentielVo)row);
            }
        }

        setSelectedReferentiels(selectedList);
    }

    /**
     * Stores the list as given, refreshes the label, notifies the listener, then publishes
     * ON_USER_CHANGED_VALUE with the list under the "value" key; it does not check or set
     * userEdited.
     */
    public void setSelectedReferentiels(List<ItemReferentielVo> contents){
        actualValues = contents;
        updateValueLabel();

        if (onComboBoxUpdated != null){
            onComboBoxUpdated.onUpdated(actualValues);
        }

        ElementEvent elementEvent = new ElementEvent(EventTypeEnum.ON_USER_CHANGED_VALUE.getValue(), this);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("value", actualValues);
        getEventHandler().publish(getMobyContext(), elementEvent, parameters);
    }

    @Override
    public ArrayList<Parcelable> getActualValues(){
        // Copies the selection into a Parcelable list for the accessory; null when nothing is
        // held, not an empty list.
        ArrayList<Parcelable> content = null;
        if (actualValues != null){
            content = new ArrayList<>();
            content.addAll(actualValues);
        }
        return content;
    }

    @Override
    public boolean isMultiChoice(){
        return getComboBoxElementVo().isMulti();
    }

    @Override
    public Class<?> getAccessoryActivityClass() {
        return ComboBoxAccessoryActivity.class;
    }

    public interface OnComboBoxUpdatedListener {
        void onUpdated(List<ItemReferentielVo> actualValues);
    }

    /**
     * Optional callback run after the label refresh in both setSelectedReferentiels and
     * setValueContent.
     */
    OnComboBoxUpdatedListener onComboBoxUpdated;

    public OnComboBoxUpdatedListener getOnComboBoxUpdated() {
        return onComboBoxUpdated;
    }

    public void setOnComboBoxUpdated(OnComboBoxUpdatedListener onComboBoxUpdated) {
        this.onComboBoxUpdated = onComboBoxUpdated;
    }

    /**
     * Joins item uids with ", ", e.g. uids a and b give "a, b"; null and empty selections both
     * give an empty string.
     */
    public String getStringContent(){
        if (actualValues != null){
            StringBuilder sb = null;
            for (ItemReferentielVo refItem : actualValues){
                if (sb == null){
                    sb = new StringBuilder(refItem.getUid());
                }else{
                    sb.append(", ").append(refItem.getUid());
                }
            }
            if (sb == null){
                sb = new StringBuilder();
            }
            return sb.toString();
        }
        return "";
    }

    @Override
    public Object getContent(ElementContentTypeEnum type) {
        switch (type){
            // Only VALUE is supported and it returns the uid array, so an empty selection reads as
            // null.
            case VALUE :
                return getArrayContent();
            default:
                return null;
        }
    }

    @Override
    public void resetContent(ElementContentTypeEnum type) {
        // Clearing userEdited first lets the following content update reach setValueContent's
        // body.
        userEdited = false;
        setContent("", type);
    }

    @Override
    public Object getDefaultContent() {
        return getContent(ElementContentTypeEnum.VALUE);
    }

    @Override
    public void setValueContent(Object value) {
        // Values picked by the user are not overwritten by context content
        if (userEdited == false){
            // A map of uid to entity, or a single entity, is first converted into a list of items
            // so the list branch below handles it.
            if (value != null && Map.class.isAssignableFrom(value.getClass())){
                value = convertToReferentiel((Map) value);
            }else if (value != null && IEntity.class.isAssignableFrom(value.getClass())){
                value = convertEntityToReferentiel((IEntity) value);
            }

            // Null and lists rebuild the selection; any other type clears it to null.
            if (value == null || List.class.isAssignableFrom(value.getClass())){
                ReferentielsProxy referentielsProxy = (ReferentielsProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.proxy.referentiels");
                ReferentielVo referentielVo;
                // The referential registered under the element's referential uid is the default
                // lookup; an ENTITIES provider replaces it with items built from the context
                // variable.
                referentielVo = referentielsProxy.getReferentiel(getComboBoxElementVo().getReferentielUid());
                if (getComboBoxElementVo().getProvider() != null &&
                        getComboBoxElementVo().getProvider().getType() == ElementProviderVo.ElementProviderType.ENTITIES){
                    referentielVo = getEntitiesValues();
                }

                actualValues = new ArrayList<ItemReferentielVo>();
                if (value != null){
                    // Strings are looked up as uids and dropped when unknown, e.g. ["x"] with no
                    // item x yields an empty selection; items are replaced by the referential
                    // entry with the same uid when one exists, so names follow the current
                    // referential, otherwise kept as passed.
                    for (Object obj : ((List) value)){
                        if (String.class.isAssignableFrom(obj.getClass())){
                            if (referentielVo != null){
                                ItemReferentielVo item = referentielVo.getItemByUid((String) obj);
                                if (item != null){
                                    actualValues.add(item);
                                }
                            }
                        }else if (ItemReferentielVo.class.isAssignableFrom(obj.getClass())){
                            ItemReferentielVo ref = (referentielVo != null) ? referentielVo.getItemByUid(((ItemReferentielVo)obj).getUid()) : null;
                            if (ref != null){
                                actualValues.add(ref);
                            }else{
                                actualValues.add((ItemReferentielVo)obj);
                            }
                        }
                    }
                }
            } else{
                actualValues = null;
            }

            // Only the label and listener are refreshed here; no user-change event is published
            // for context-driven content.
            updateValueLabel();

            if (onComboBoxUpdated != null){
                onComboBoxUpdated.onUpdated(actualValues);
            }
        }
    }

    /**
     * Wraps one entity as a single-item list: its uid is read from the entity field named by the
     * entity key of the provider path's variable definition, and its title from the provider title
     * path in the current locale. Returns null for a null entity or on a JSON error.
     */
    private List<ItemReferentielVo> convertEntityToReferentiel(IEntity entity) {
        if (entity != null){
            try {
                List<ItemReferentielVo> refList = new ArrayList<>();

                VariableDefinitionVo varDef = getMobyContext().getContentAccessor().getContextContentAccessor().getVariableDefinitionByPath(getComboBoxElementVo().getProvider().getPath());

                refList.add(new ItemReferentielVo(ReferentielVo.convertToItemReferentiel(
                        getMobyContext().getContentAccessor(),
                        entity.getStringContentByAlias(varDef.getDefinition().getEntityKey()),
                        entity,
                        getComboBoxElementVo().getProvider().getTitlePath()), TranslateUtils.getCurrentLocale(getContext())));

                return refList;

            } catch (JSONException e) {
                Log.e(TAG, "[convertToReferentiel] failed", e);
            }
        }

        return null;
    }

    /**
     * Builds one item per map entry with the key as uid; a non-ENTITIES provider gives an empty
     * list, and a JSON error gives null, which setValueContent also turns into an empty selection.
     */
    private List<ItemReferentielVo> convertToReferentiel(Map<String, IEntity> map){
        try {
            List<ItemReferentielVo> refList = new ArrayList<>();

            if (getComboBoxElementVo().getProvider().getType() == ElementProviderVo.ElementProviderType.ENTITIES){
                for (String uid : map.keySet()){
                    refList.add(new ItemReferentielVo(ReferentielVo.convertToItemReferentiel(
                            getMobyContext().getContentAccessor(),
                            uid,
                            map.get(uid),
                            getComboBoxElementVo().getProvider().getTitlePath()), TranslateUtils.getCurrentLocale(getContext())));
                }
            }

            return refList;

        } catch (JSONException e) {
            Log.e(TAG, "[convertToReferentiel] failed", e);
        }
        return null;
    }

    @Override
    public void setDefaultContent(Object defaultContent) {
        setContent(defaultContent, ElementContentTypeEnum.VALUE);
    }


    @Override
    public int getRequestCode() {
        return 67;
    }

    @Override
    public void setImage(Bitmap bmp) {

    }


    @Override
    public ReferentielVo getReferentiel(){
        // Picks the item source from the provider type; any other type gives null.
        switch (getComboBoxElementVo().getProvider().getType()){
            case REFERENTIEL:
                return getReferentielValues();
            case ENTITIES:
                return getEntitiesValues();
        }
        return null;
    }

    /**
     * Reads the provider path's variable from the context and builds a referential from its
     * entities, passing the prompt text when a prompt path exists. Map accessors also pass the
     * current locale, list accessors do not. Returns null for other provider types, other value
     * types or on a JSON error.
     */
    private ReferentielVo getEntitiesValues() {
         try {
             if (getComboBoxElementVo().getProvider() != null && getComboBoxElementVo().getProvider().getType() == ElementProviderVo.ElementProviderType.ENTITIES){
                 IContentAccessor contentAccessor = getMobyContext().getContentAccessor();
                 VariableDefinitionVo varDef = contentAccessor.getContextContentAccessor().getVariableDefinitionByPath(getComboBoxElementVo().getProvider().getPath());

                 Object value = contentAccessor.getContextContentAccessor().getValueInVariable(varDef);

                 PathParser parser = new PathParser(getMobyContext().getContentAccessor());
                 parser.getContentAccessor().setLocales(getElementVo().getLocales());

                 String path = null;
                 if (getComboBoxElementVo().getPromptPath() != null){
                     path = parser.parseStringContentPath(getComboBoxElementVo().getPromptPath());
                 }

                 if (value instanceof IMapEntitiesContentAccessor){
                     IMapEntitiesContentAccessor entitiesAccessor = (IMapEntitiesContentAccessor) contentAccessor.getContextContentAccessor().getValueInVariable(varDef);

                    if (entitiesAccessor != null){
                        return new ReferentielVo(getMobyContext().getContentAccessor(),
                                entitiesAccessor.getAll(),
                                getComboBoxElementVo().getProvider().getTitlePath(),
                                TranslateUtils.getCurrentLocale(getContext()),
                                path);
                    }
                 }else if(value instanceof IListEntitiesContentAccessor){
                     IListEntitiesContentAccessor entitiesAccessor = (IListEntitiesContentAccessor) contentAccessor.getContextContentAccessor().getValueInVariable(varDef);

                     if (entitiesAccessor != null){
                        return new ReferentielVo(getMobyContext().getContentAccessor(),
                                    entitiesAccessor.getAll(),
                                    getComboBoxElementVo().getProvider().getTitlePath(),
                                    path);
                     }
                 }
             }
         } catch (JSONException e) {
             Log.e(TAG, "[getUid] Failed to get ref id" , e);
         }
         return null;
    }

    private ReferentielVo getReferentielValues(){
        // Looks up the provider's ref id in the shared referentials proxy.
        ReferentielsProxy referentielsProxy = (ReferentielsProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.proxy.referentiels");

        return referentielsProxy.getReferentiel(getComboBoxElementVo().getProvider().getRefId());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Listens for context updates only while attached; onDetachedFromWindow unregisters before
        // the parent teardown runs.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(contextUpdatedReceiver, new IntentFilter(ContextProxy.getStateContextUpdatedNotification()));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contextUpdatedReceiver);

        super.onDetachedFromWindow();
    }

    private BroadcastReceiver contextUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-resolves the held items against the refreshed referential so their names stay
            // current; a null selection is left alone, and userEdited blocks the refresh.
            if(actualValues != null){
                setValueContent(actualValues);
            }
        }
    };


}
