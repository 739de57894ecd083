/*
 * Defines a category query with three text parameters (shipping type, address and vocabulary) and
 * four results that a subclass fills. The results are a label, the category list, the whole
 * response object and the request parameters. The parameters have getters only, while each result
 * has a setter that stores the given reference unchanged.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.Category;
import com.zenravel.mbv_commerce_plugin.entity.CategoryResponse;
import com.zenravel.mbv_commerce_plugin.entity.SearchStoreParams;

import java.util.List;

public abstract class AbstractGetCategoriesCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="shipping_type" )
	private String mShippingType ;

	public String getShippingType() {
		return mShippingType;
	}
	@SimpleInstruction.Parameter(key ="address" )
	private String mAddress ;

	public String getAddress() {
		return mAddress;
	}
	@SimpleInstruction.Parameter(key ="vocabulary" )
	private String mVocabulary ;

	public String getVocabulary() {
		return mVocabulary;
	}
	@SimpleInstruction.Result(key ="label" )
	private String mResultLabel ;

	public String getResultLabel() {
		return mResultLabel;
	}

	public void setResultLabel(String  mResultLabel) {
		this.mResultLabel = mResultLabel;
	}
	@SimpleInstruction.Result(key ="values" )
	private List<Category> mResultValues ;

	public List<Category> getResultValues() {
		return mResultValues;
	}

	public void setResultValues(List<Category>  mResultValues) {
		this.mResultValues = mResultValues;
	}
	/**
	 * The complete response sits beside the separately held label and values, but this class does
	 * not split the response into them. A subclass must set all three itself if callers rely on
	 * each one.
	 */
	@SimpleInstruction.Result(key ="complete_response" )
	private CategoryResponse mResultCompleteResponse ;

	public CategoryResponse getResultCompleteResponse() {
		return mResultCompleteResponse;
	}

	public void setResultCompleteResponse(CategoryResponse  mResultCompleteResponse) {
		this.mResultCompleteResponse = mResultCompleteResponse;
	}
	/**
	 * The request parameters come back as a result of type SearchStoreParams. It is set separately
	 * from the three String inputs above, and nothing here links it to them.
	 */
	@SimpleInstruction.Result(key ="request_params" )
	private SearchStoreParams mResultRequestParams ;

	public SearchStoreParams getResultRequestParams() {
		return mResultRequestParams;
	}

	public void setResultRequestParams(SearchStoreParams  mResultRequestParams) {
		this.mResultRequestParams = mResultRequestParams;
	}

}
