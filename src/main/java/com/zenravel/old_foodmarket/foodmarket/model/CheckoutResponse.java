/*
 * Holds the checkout payment reply that Gson fills from nested JSON, and exposes its payment URL
 * and callback URL by walking mCheckoutPayment, mPaygrennPayment and mData in turn.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import com.google.gson.annotations.SerializedName;

public class CheckoutResponse {

	@SerializedName("checkout_payment")
	CheckoutPayment mCheckoutPayment;
	
	/**
	 * Returns the "returned_url" value, or null without an exception when any level of the nesting
	 * is missing.
	 */
	public String getCallbackUrl(){
		if (mCheckoutPayment != null)
			return  mCheckoutPayment.getCallbackUrl();
		return null;
	}

	public String getUrl() {
		if (mCheckoutPayment != null)
			return mCheckoutPayment.getUrl();
		return null;
	}

	public class CheckoutPayment{
		@SerializedName("paygreen")
		PaygrennPayment mPaygrennPayment;
		public String getCallbackUrl() {
			if (mPaygrennPayment != null)
				return mPaygrennPayment.getCallbackUrl();
			return null;
		}
		public String getUrl() {
			if(mPaygrennPayment != null)
				return mPaygrennPayment.getUrl();

			return null;
		}
	}
	
	public class PaygrennPayment{
		@SerializedName("data")
		DataPaygrennPayment mData;
		public String getCallbackUrl() {
			if (mData != null)
				return mData.getCallbackUrl();
			return null;
		}
		public String getUrl() {
			if(mData != null)
				return mData.getUrl();
			return null;
		}
	}
	
	/**
	 * Innermost level: "url" maps to mUrl and "returned_url" maps to mCallbackUrl.
	 */
	public class DataPaygrennPayment{
		@SerializedName("url")
		String mUrl;
		
		@SerializedName("returned_url")
		String mCallbackUrl;
		
		public String getUrl() {
			return mUrl;
		}
		public String getCallbackUrl() {
			return mCallbackUrl;
		}

	}
}
