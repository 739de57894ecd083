/*
 * Builds a condition from JSON: a logic pattern, an optional custom class and label, and an
 * ordered list of expressions read from numbered keys. An expression that names no custom class
 * takes the condition's one, so the condition-level value acts as a default.
 * getWaitingMobytFieldsId joins the dynamic field ids of all expressions in list order.
 */
package com.zenravel.plugin.condition.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionVo {
	protected List<ExpressionVo> expressions;
	protected String logicPattern;
	
	protected String customClass;

    private String label;

	public ConditionVo(JSONObject jsonObject) throws JSONException {
        //check json :
        if(jsonObject.has("condition")){
            JSONObject jsonCondition = jsonObject.getJSONObject("condition");
            jsonObject = jsonCondition;
        }

		logicPattern = jsonObject.getString("logicPattern");
		if(jsonObject.has("customClass")) {
			customClass = jsonObject.getString("customClass");
		}
        if(jsonObject.has("label")) {
            label = jsonObject.getString("label");
        }
		expressions = new ArrayList<ExpressionVo>();
		if(jsonObject.isNull("expressions") == false){


			// Keys are read as expr_1, expr_2 and so on, and the loop stops at the first index
			// that is absent or null, so expr_1, expr_2, expr_4 yields two expressions.
			for(int i=1;jsonObject.getJSONObject("expressions").isNull("expr_"+i)== false;i++){
				ExpressionVo expressionVo = new ExpressionVo(jsonObject.getJSONObject("expressions").getJSONObject("expr_"+i));
				//check custom class for each expression :
				if(expressionVo.getCustomClass()==null){
					expressionVo.setCustomClass(customClass);
				}
				
				expressions.add(expressionVo);
			}
		}
	}
	
	/**
	 * customClass and label stay null with this constructor.
	 */
	public ConditionVo(String logicPattern,List<ExpressionVo> expressions){
        this.expressions = expressions;
        this.logicPattern = logicPattern;
	}


	
    public List<ExpressionVo> getExpressions() {
        return expressions;
    }

    public String getLogicPattern() {
        return logicPattern;
    }

	public Collection<? extends Integer> getWaitingMobytFieldsId() {
		List<Integer> fieldsIds = new ArrayList<Integer>();
		for(ExpressionVo expressionVo : this.expressions){
			fieldsIds.addAll(expressionVo.getWaitingMobytFieldsId());
		}
		
		return fieldsIds;
	}

    public String getLabel() {
        return label;
    }
}
