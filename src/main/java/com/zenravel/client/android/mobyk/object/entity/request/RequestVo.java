/*
 * Describes a content request: its type, target entity, instruction, forms, filters, sorts and
 * optional connector. The JSON constructor parses all of these, and the enum constructor sets only
 * the type. prepareRequest then resolves every content path through a PathParser and writes the
 * results back into the same instruction, filter and connector objects, so it must run before
 * their translated values are read. getWaitingMobytFieldsId reports which field ids the filter
 * value paths depend on.
 */
package com.zenravel.client.android.mobyk.object.entity.request;

import com.zenravel.client.android.mobyk.object.action.RequestTypeEnum;
import com.zenravel.client.android.mobyk.object.action.connector.ConnectorAction;
import com.zenravel.client.android.mobyk.object.action.connector.ConnectorParams;
import com.zenravel.client.android.mobyk.object.action.connector.MappingArg;
import com.zenravel.client.android.mobyk.object.action.filter.FilterActionVo;
import com.zenravel.client.android.mobyk.object.action.filter.FormActionVo;
import com.zenravel.client.android.mobyk.object.action.filter.SortActionVo;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestVo {

    /**
     * Set only by setEventParams and read only through the protected params(); the JSON
     * constructor never fills it.
     */
    protected Map<String,Object> params;
    protected RequestTypeEnum mRequestType = null;
    protected String variableEntity;

    protected List<SortActionVo> sorts;
    protected List<FilterActionVo> filters;
    protected List<FormActionVo> forms;
    protected RequestInstructionVo mInstruction;
    protected ConnectorAction connectorAction;

    public RequestVo(RequestTypeEnum requestType) {
        this.mRequestType = requestType;
    }

    /**
     * "type" wins over "requestContentSource". If both are absent or null, mRequestType stays
     * null.
     */
    public RequestVo(JSONObject requestObject) throws JSONException {

        if (!requestObject.isNull("type")) {
            mRequestType = RequestTypeEnum.getRequestType(requestObject.getString("type"));
        } else if(!requestObject.isNull("requestContentSource")){
            mRequestType = RequestTypeEnum.getRequestType(requestObject.getString("requestContentSource"));
        }

        if (!requestObject.isNull("variableEntity")) {
            variableEntity = requestObject.getString("variableEntity");
        }
        if (!requestObject.isNull("instruction")) {
            mInstruction = new RequestInstructionVo(requestObject.getJSONObject("instruction"));
        }
        // The forms list is created only when the key is present, so getForms can return null.
        // After this constructor, filters and sorts are always non-null lists, though they may be
        // empty.
        if (!requestObject.isNull("forms")){
            this.forms = new ArrayList<FormActionVo>();
            JSONArray formsArray = requestObject.getJSONArray("forms");
            for(int i = 0; i < formsArray.length(); i++){
                FormActionVo formVo = new FormActionVo(formsArray.getJSONObject(i));
                this.forms.add(formVo);
            }
        }

        filters = new ArrayList<FilterActionVo>();
        if (!requestObject.isNull("filters")) {
            JSONArray filtersArray = requestObject.getJSONArray("filters");
            for (int i = 0; i < filtersArray.length(); i++) {
                FilterActionVo filterVo = new FilterActionVo(filtersArray.getJSONObject(i));

                filters.add(filterVo);
            }
        }

        sorts = new ArrayList<SortActionVo>();
        // A lone "sort" object is added first, then each "sorts" element's nested "sort" object.
        // For example, {"sort":A,"sorts":[{"sort":B}]} gives the list [A, B].
        if (!requestObject.isNull("sort")) {
            SortActionVo sortVo = new SortActionVo(requestObject.getJSONObject("sort"));
            sorts.add(sortVo);
        }
        if (!requestObject.isNull("sorts")) {
            JSONArray sotsArray = requestObject.getJSONArray("sorts");
            for (int i = 0; i < sotsArray.length(); i++) {
                // Each array element must wrap its sort under a "sort" key; otherwise
                // getJSONObject throws JSONException out of the constructor.
                SortActionVo sortVo = new SortActionVo(sotsArray.getJSONObject(i).getJSONObject("sort"));
                sorts.add(sortVo);
            }
        }

        ConnectorAction connectors = null;
        // A "connector" element without a connectorUid leaves connectorAction null. Params and
        // paginate are read only once the uid is present.
        if (!requestObject.isNull("connector")) {
           JSONObject connectorElement = requestObject.getJSONObject("connector");
            if (!connectorElement.isNull("connectorUid")) {
                connectors = new ConnectorAction();
                connectors.setConnectorUid(connectorElement.getString("connectorUid"));
                if(!connectorElement.isNull("connectorParams")){
                    connectors.setConnectorParams(new ConnectorParams(connectorElement.getJSONArray("connectorParams")));
                }

                if (!connectorElement.isNull("connectorPaginate")) {
                    connectors.setConnectorPaginate(connectorElement.getString("connectorPaginate"));
                }
            }
        }
        connectorAction = connectors;
    }

    public ConnectorAction getConnectorAction(){
        return connectorAction;
    }

    public void setConnectorAction(ConnectorAction connectorAction){
        this.connectorAction = connectorAction;
    }

    protected Map<String,Object> params(){
        return params;
    }

    public void setEventParams(Map<String,Object> eventParams){
        this.params = eventParams;
    }


    public List<FilterActionVo> getFilters() {
        return filters;
    }

    public List<FormActionVo> getForms() {
        return forms;
    }

    public List<SortActionVo> getSorts() {
        return sorts;
    }

    public void setFilters(List<FilterActionVo> filters) {
        this.filters = filters;
    }

    public void setForms(List<FormActionVo> forms) {
        this.forms = forms;
    }

    public void setSorts(List<SortActionVo> sorts) {
        this.sorts = sorts;
    }

    public RequestTypeEnum getRequestType(){
        return mRequestType;
    }
    public String getVariableEntity(){
        return variableEntity;
    }

    public RequestInstructionVo getInstruction() {
        return mInstruction;
    }

    /**
     * Mutates this request in place and returns nothing. Call it again whenever the content behind
     * the paths changes, because translated values are only refreshed here.
     */
    public void prepareRequest(IContentAccessor ctx) {
        PathParser parser = new PathParser(ctx);

        // update and load instruction param
        if (mInstruction != null) {
            // Cleared first so that a key dropped from the arguments leaves no stale value behind;
            // every argument path is then parsed again.
            mInstruction.getValueParams().clear();
            for (String instructionParamKey : mInstruction.getArguments().keySet()) {
                ContentPathVo instructionParamPath = mInstruction.getArguments().get(instructionParamKey);
                Object instructionParamValue = parser.parseContentPath(instructionParamPath);
                mInstruction.getValueParams().put(instructionParamKey, instructionParamValue);
            }
        }

        //Valeur des filtres est aussi mis a jour
        if (getFilters() != null) {
            // For value1 and value2, the value path and the radius path are each resolved only
            // when non-null. A null path leaves any earlier translated value as it was.
            for (FilterActionVo filterVo : getFilters()) {
                if (filterVo.getValue1() != null) {
                    if (filterVo.getValue1().getValuePath() != null) {
                        filterVo.getValue1().setTranslatedValue(parser.parseContentPath(filterVo.getValue1().getValuePath()));
                    }
                    if (filterVo.getValue1().getRadiusPath() != null) {
                        filterVo.getValue1().setTranslatedRadius(parser.parseContentPath(filterVo.getValue1().getRadiusPath()));
                    }
                }
                if (filterVo.getValue2() != null) {
                    if (filterVo.getValue2().getValuePath() != null) {
                        filterVo.getValue2().setTranslatedValue(parser.parseContentPath(filterVo.getValue2().getValuePath()));
                    }
                    if (filterVo.getValue2().getRadiusPath() != null) {
                        filterVo.getValue2().setTranslatedRadius(parser.parseContentPath(filterVo.getValue2().getRadiusPath()));
                    }
                }

            }
        }

        //Valeurs d'arguments du connector
        ConnectorParams connectorParams = null;
        if (getConnectorAction() != null) {
            connectorParams = getConnectorAction().getConnectorParams();
        }

        if (connectorParams != null){
            // Each argument's value path is parsed and stored as that argument's translated value.
            // A null ConnectorParams or a null args list skips this step.
            List<MappingArg> args = connectorParams.getArgs();
            if (args != null){
                for (MappingArg arg : args){
                    Object instructionParamValue = parser.parseContentPath(arg.getValueArgument().getValuePath());
                    arg.getValueArgument().setTranslatedValue(instructionParamValue);
                }
            }
        }



    }



    
   	/**
   	 * Builds a new list on every call by concatenating each filter's waiting field ids, value1
   	 * before value2. Duplicates are kept, and the list is empty when there are no filters.
   	 */
   	public Collection<? extends Integer> getWaitingMobytFieldsId() {
        List<Integer> result = new ArrayList<Integer>();
        if (getFilters() != null) {
            for (FilterActionVo filterVo : getFilters()) {
                if (filterVo.getValue1() != null && filterVo.getValue1().getValuePath() != null) {
                    result.addAll(filterVo.getValue1().getValuePath().getWaitingFieldsId());
                }
                if (filterVo.getValue2() != null && filterVo.getValue2().getValuePath() != null) {
                	result.addAll(filterVo.getValue2().getValuePath().getWaitingFieldsId());
                }
            }
        }
        return result;

    }
}
