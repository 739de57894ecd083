/*
 * Holds the outputs of a cart query that needs no input parameters. A subclass computes six
 * results (view-model list, formatted total, item count, cart id, order-item rows and footer) and
 * stores each through its setter. The fields are independent, so nothing ties the rows to the view
 * models or the count to any list size. Reads made before the subclass runs return null.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.entity.CartItemViewModel;
import com.zenravel.mbv_commerce_plugin.entity.FooterLineItems;
import com.zenravel.mbv_commerce_plugin.entity.OrderItem;

import java.util.List;

public abstract class AbstractGetCartCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Result(key ="cart_item_view_model_list" )
	private List<CartItemViewModel> mResultCartItemViewModelList ;

	public List<CartItemViewModel> getResultCartItemViewModelList() {
		return mResultCartItemViewModelList;
	}

	public void setResultCartItemViewModelList(List<CartItemViewModel>  mResultCartItemViewModelList) {
		this.mResultCartItemViewModelList = mResultCartItemViewModelList;
	}
	/**
	 * The total is stored as a String, so this class holds no numeric total, and any arithmetic
	 * has to work from other data.
	 */
	@SimpleInstruction.Result(key ="cart_total_price_formatted" )
	private String mResultCartTotalPriceFormatted ;

	public String getResultCartTotalPriceFormatted() {
		return mResultCartTotalPriceFormatted;
	}

	public void setResultCartTotalPriceFormatted(String  mResultCartTotalPriceFormatted) {
		this.mResultCartTotalPriceFormatted = mResultCartTotalPriceFormatted;
	}
	/**
	 * The item count is also a String, not an int. Comparing or summing it needs parsing first,
	 * and Integer.parseInt throws NumberFormatException on null or non-numeric text.
	 */
	@SimpleInstruction.Result(key ="cart_number_of_items" )
	private String mResultCartNumberOfItems ;

	public String getResultCartNumberOfItems() {
		return mResultCartNumberOfItems;
	}

	public void setResultCartNumberOfItems(String  mResultCartNumberOfItems) {
		this.mResultCartNumberOfItems = mResultCartNumberOfItems;
	}
	@SimpleInstruction.Result(key ="cart_id" )
	private String mResultCartId ;

	public String getResultCartId() {
		return mResultCartId;
	}

	public void setResultCartId(String  mResultCartId) {
		this.mResultCartId = mResultCartId;
	}
	/**
	 * Both line_items_rows and line_items_footer describe line items, but this class neither
	 * derives one from the other nor checks that they match.
	 */
	@SimpleInstruction.Result(key ="line_items_rows" )
	private List<OrderItem> mResultLineItemsRows ;

	public List<OrderItem> getResultLineItemsRows() {
		return mResultLineItemsRows;
	}

	public void setResultLineItemsRows(List<OrderItem>  mResultLineItemsRows) {
		this.mResultLineItemsRows = mResultLineItemsRows;
	}
	@SimpleInstruction.Result(key ="line_items_footer" )
	private FooterLineItems mResultLineItemsFooter ;

	public FooterLineItems getResultLineItemsFooter() {
		return mResultLineItemsFooter;
	}

	public void setResultLineItemsFooter(FooterLineItems  mResultLineItemsFooter) {
		this.mResultLineItemsFooter = mResultLineItemsFooter;
	}

}
