/*
 * Holds one expression: an operator, up to three operand path strings and an optional custom
 * class. It is built either directly or from JSON, and getWaitingMobytFieldsId reports which
 * operands point at dynamic entity fields, so callers learn which field ids the expression depends
 * on.
 */
package com.zenravel.plugin.condition.model;

import com.zenravel.client.android.mobyk.enums.ContentSource;
import com.zenravel.client.android.mobyk.enums.Operator;
import com.zenravel.plugin.path.utils.PathHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionVo {
	
	private Operator operator;
	private String operande1;
	private String operande2;
	private String operande3;

	
	private String customClass;

	/**
	 * Only the first three entries are used; a shorter list leaves the later operands null, so two
	 * entries fill operande1 and operande2 only.
	 */
	public ExpressionVo(Operator operator,List<String> operandes){
		this.operator = operator;
	    
        if(operandes.size()>=3)
        	operande3 = operandes.get(2);
        if(operandes.size()>=2)
        	operande2 = operandes.get(1);
        if(operandes.size()>=1)
        	operande1 = operandes.get(0);

	}
	

	public ExpressionVo(JSONObject jsonObject) throws JSONException {
		//check json :
        if(jsonObject.has("condition")){
            jsonObject.getJSONObject("condition");
        }
        
        // operator is required: getString throws JSONException when the key is missing.
        operator = Operator.getOperator(jsonObject.getString("operator"));
        
        // An absent key and an explicit JSON null both leave the operand null.
        if(jsonObject.isNull("operande_1")==false) operande1 = jsonObject.getString("operande_1");
        if(jsonObject.isNull("operande_2")==false) operande2 = jsonObject.getString("operande_2");
        if(jsonObject.isNull("operande_3")==false) operande3 = jsonObject.getString("operande_3");
		
        if(jsonObject.has("customClass")) {
			customClass = jsonObject.getString("customClass");
		}

	}

	public String getOperande1() {
		return operande1;
	}

	public String getOperande2() {
		return operande2;
	}
	
	public String getOperande3() {
		return operande3;
	}

	public Operator getOperator() {
		return operator;
	}


	/**
	 * Checks operands in order 1, 2, 3; an operand counts only if PathHelper classifies its path
	 * as DYNAMIC and the extracted field id is positive. Duplicates are kept, so two operands on
	 * field 7 give [7, 7].
	 */
	public Collection<? extends Integer> getWaitingMobytFieldsId() {
		List<Integer> fieldsIds = new ArrayList<Integer>();
		if(this.getOperande1()!=null){
			ContentSource cst = PathHelper.getContentSourceTypeByPath(this.getOperande1());
			if(cst == ContentSource.DYNAMIC){
				int fieldId = PathHelper.getEntityFieldIdWithPath(this.getOperande1());
				if(fieldId>0)
					fieldsIds.add(fieldId);
			}
		}
		
		if(this.getOperande2()!=null){
			ContentSource cst = PathHelper.getContentSourceTypeByPath(this.getOperande2());
			if(cst == ContentSource.DYNAMIC){
				int fieldId = PathHelper.getEntityFieldIdWithPath(this.getOperande2());
				if(fieldId>0)
					fieldsIds.add(fieldId);
			}
		}
		
		if(this.getOperande3()!=null){
			ContentSource cst = PathHelper.getContentSourceTypeByPath(this.getOperande3());
			if(cst == ContentSource.DYNAMIC){
				int fieldId = PathHelper.getEntityFieldIdWithPath(this.getOperande3());
				if(fieldId>0)
					fieldsIds.add(fieldId);
			}
		}
		
		return fieldsIds;
	}
	
	public String getCustomClass() {
		return customClass;
	}
	
	public void setCustomClass(String customClass) {
		this.customClass = customClass;
	}

}
