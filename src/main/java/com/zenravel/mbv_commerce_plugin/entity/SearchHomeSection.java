/*
 * Home-screen section whose extra content is a list of strings that Gson reads from the JSON key
 * "body". All other section data comes from HomeSection.
 */
package com.zenravel.mbv_commerce_plugin.entity;

import com.google.gson.annotations.SerializedName;
import com.zenravel.mbv_commerce_plugin.base.entity.ISearchHomeSection;

import java.util.List;

public class SearchHomeSection extends HomeSection implements ISearchHomeSection
{
	@SerializedName("body")
	private List<String> mBody;

	@Override
	public List<String> getBody()
	{
		return mBody;
	}

	@Override
	public void setBody(List<String> body)
	{
		this.mBody = body;
	}
}
