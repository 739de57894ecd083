/*
 * Base for master and detail form submit actions. On top of the shared action parsing, it reads a
 * "mappings" array of CollectMappingItemVo entries and sets the post action type to SUBMIT. Before
 * execution, preExecuteAction first lets ActionVo resolve its own paths. It then evaluates each
 * mapping's source path through the context's root content accessor and stores the result on the
 * mapping item, either as a single value or as a JSON array. The waiting field ids of every
 * mapping source path are added to those gathered by ActionVo.
 */
package com.zenravel.client.android.mobyk.object.action;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.facade.accessor.RootContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.action.collect.CollectActionVo;
import com.zenravel.client.android.mobyk.object.action.collect.CollectMappingItemVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;
import com.zenravel.plugin.path.utils.PathHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****************************************************************************************************
 *
 *
 * This abstract class defines the object for the master and detail forms actions.
 *
 ***************************************************************************************************/
public abstract class AbstractFormSubmitVo extends ActionVo implements Cloneable {

    /**
     * Set to SUBMIT by the JSON constructor; stays null when the protected no-arg constructor is
     * used.
     */
    protected CollectActionVo.PostActionType collectActionType;

    public enum FormActionElementValueType {
        TYPE_DEFAULT,
        TYPE_MEDIA,
        TYPE_REFERENTIEL
    }

    /**
     * Filled in JSON order by the constructor. The items are mutated by preExecuteAction, which
     * writes the resolved value or values into them.
     */
    private List<CollectMappingItemVo> mappings = new ArrayList<>();

    /**
     * Constructor
     **/
    protected AbstractFormSubmitVo() {
        super();
    }

    /**
     * Constructor
     **/
    public AbstractFormSubmitVo(JSONObject pJSONData) throws MobyKException {
        super(pJSONData);
        try {
            // The mappings key is required: a missing key throws JSONException, which is rethrown
            // as MobyKException.
            JSONArray pArray = pJSONData.getJSONArray("mappings");
            for (int i = 0; i < pArray.length(); i++) {
                CollectMappingItemVo item =new CollectMappingItemVo(pArray.getJSONObject(i));
                this.mappings.add(item);
            }
            collectActionType = CollectActionVo.PostActionType.SUBMIT;
        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    public CollectActionVo.PostActionType getCollectActionType() {
        return this.collectActionType;
    }

    /**
     * Getter of the mapping list
     * @return The list of mapping between form and collect
     */
    public List<CollectMappingItemVo> getMappings() {
        return mappings;
    }

    /**
     * @return The mappings whose source path targets an element
     */
    public List<CollectMappingItemVo> getElementMappings() {
        List<CollectMappingItemVo> elementMappings = new ArrayList<>();
        // Keeps the original order and leaves out mappings whose source path has no ELEMENT
        // content source.
        for (CollectMappingItemVo mappings : mappings) {
            if (PathHelper.hasContentSource(mappings.getSourcePath(), ContentSource.ELEMENT)) {
                elementMappings.add(mappings);
            }
        }
        return elementMappings;
    }

    @Override
    public List<Integer> getWaitingMobytFieldsId() {
        // ActionVo builds a new list on each call, so appending the mapping ids here changes no
        // state of the action.
        List<Integer> ids = super.getWaitingMobytFieldsId();
        for (CollectMappingItemVo mapping : this.mappings) {
            ids.addAll(mapping.getSourcePath().getWaitingFieldsId());
        }
        return ids;
    }

    /**
     * Clone the AbstractFormSubmitVo object.
     *
     * @return A copy of the AbstractFormSubmitVo object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AbstractFormSubmitVo cloneAction = (AbstractFormSubmitVo) super.clone();
        if (cloneAction != null) {
            // Only the list is copied; the mapping items are shared, so values resolved on one
            // copy's items are seen through the other.
            cloneAction.mappings = new ArrayList<>(this.mappings);
        }
        return cloneAction;
    }

    public void preExecuteAction(IMobyContext mobyKContext, IContentAccessor contentAccessor) {
        super.preExecuteAction(mobyKContext, contentAccessor);

        // Parsing goes through the context's accessor, cast to RootContentAccessorFacade, not
        // through the contentAccessor argument that the parent call used.
        RootContentAccessorFacade contentAccessor_ = (RootContentAccessorFacade)mobyKContext.getContentAccessor();
        // On a besoin des locales ici => on les sette dans le ContentAccessor
        contentAccessor_.setLocales(getLocales());
        PathParser parser = new PathParser(contentAccessor_);

        for (CollectMappingItemVo mappingItemVo : mappings) {
            Object value = parser.parseContentPath(mappingItemVo.getSourcePath());

            // A String result fills value. A map keeps only its keys as a JSON array, e.g. {a=1,
            // b=2} gives values ["a","b"] in the map's iteration order.
            if (value instanceof String) {
                mappingItemVo.value = value;
            }
            // Pour une map, seules les clés sont gardées
            else if (value instanceof HashMap) {
                Set keys = ((HashMap) value).keySet();
                JSONArray values = new JSONArray(keys);
                mappingItemVo.values = values;
            } else {
                // A List is wrapped in a JSONArray; any other result, including null, is cast to
                // JSONArray and stored as it is.
                JSONArray values = value instanceof List ? new JSONArray((List) value) : (JSONArray) value;
                mappingItemVo.values = values;
            }
        }
    }
}
