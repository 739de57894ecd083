/*
 * Gson-mapped, read-only author record with a combined display name.
 */
package com.zenravel.old_foodmarket.foodmarket.model.admin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Author {

	@Expose
	@SerializedName("mail")
	private String mMail;

	@Expose
	@SerializedName("first_name")
	private String mFirstName;

	@Expose
	@SerializedName("last_name")
	private String mLastName;

	public String getMail() {
		return mMail;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public String getFullName() {
		// Null parts become empty before joining, and trim removes the extra space. For example,
		// first name "A" with a null last name gives "A", and two null parts give an empty string.
		return ((mFirstName != null ? mFirstName : "") + " " + (mLastName != null ? mLastName : "")).trim();
	}
}
