/*
 * Models a price preview in which a subclass reads the list of supplements and sets two results,
 * the item quantity as text and the product Price. The supplement list has only a getter, and the
 * class does not check it for null or emptiness.
 */
package com.zenravel.mbv_commerce_plugin.base.command;

import com.zenravel.client.android.mobyk.services.action.command.SimpleDataInstruction;
import com.zenravel.client.android.mobyk.services.action.command.SimpleInstruction;
import com.zenravel.mbv_commerce_plugin.base.entity.ISupplement;
import com.zenravel.mbv_commerce_plugin.entity.Price;

import java.util.List;

public abstract class AbstractPreviewPriceCommand extends SimpleDataInstruction
{
	@SimpleInstruction.Parameter(key ="supplements" )
	private List<ISupplement> mSupplements ;

	public List<ISupplement> getSupplements() {
		return mSupplements;
	}
	/**
	 * The quantity is a String result, so numeric use needs parsing. It is set independently of
	 * the Price and is not derived from the supplements here.
	 */
	@SimpleInstruction.Result(key ="quantity_item" )
	private String mResultQuantityItem ;

	public String getResultQuantityItem() {
		return mResultQuantityItem;
	}

	public void setResultQuantityItem(String  mResultQuantityItem) {
		this.mResultQuantityItem = mResultQuantityItem;
	}
	@SimpleInstruction.Result(key ="price_product" )
	private Price mResultPriceProduct ;

	public Price getResultPriceProduct() {
		return mResultPriceProduct;
	}

	public void setResultPriceProduct(Price  mResultPriceProduct) {
		this.mResultPriceProduct = mResultPriceProduct;
	}

}
