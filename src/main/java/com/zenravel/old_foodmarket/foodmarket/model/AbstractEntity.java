/*
 * Base class that gives entities neutral defaults: most getters return null, and every content
 * lookup ends in getContentByFieldId, which subclasses override. Alias and string lookups all
 * route through that one method, so a subclass only has to map field ids to values.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.utils.ObjectConverterUtils;

import org.json.JSONArray;

public abstract class AbstractEntity implements IEntity {

	private static final String TAG = "AbstractEntity";

	private int mSortNum;

	@Override
	public String getCreatedDate() {
		return null;
	}

	@Override
	public JSONArray getReferentielKeysByFieldId(int fieldId) {
		return null;
	}

	@Override
	public String getUpdatedDate() {
		return null;
	}

	@Override
	public Object getContentByFieldId(int fieldId){
		return null;
	}

	@Override
	public String getStringContentByFieldId(Integer fieldId) {

		// The call reaches the subclass override, so null here means the id matched nothing or its
		// value is unset; in that case conversion is skipped.
		Object content = this.getContentByFieldId(fieldId);
		if (content != null)
			return ObjectConverterUtils.castToString(content) ;

		return null;
	}

	@Override
	public String getPublishDate() {
		return null;
	}

	@Override
	public String getUnPublishDate() {
		return null;
	}

	@Override
	public String getDistance() {
		return null;
	}

	@Override
	public String getLanguage() {
		return null;
	}

	@Override
	public String getUserUid() {
		return null;
	}

	@Override
	public String getEmail() {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getState() {
		return null;
	}

	@Override
	public void setContentByAlias(String key, Object value) {

	}

	@Override
	public Object getContentByAlias(String key) {

		// aliases of the form "#<fieldId>" map to a field id
		if(key.contains("#")) {

			try {
				// Every '#' is stripped before parsing, so "#12" and "1#2" both give 12, while
				// "a#1" throws, is logged and yields null; "#0" is skipped, and a null key fails
				// earlier on contains.
				int fieldId = Integer.valueOf(key.replace("#", ""));
				if (fieldId != 0)
					return this.getContentByFieldId(fieldId);
			} catch (NumberFormatException e) {
				Log.d(TAG, e.getLocalizedMessage(), e);
			}

		}
		return null;
	}

	@Override
	public String getStringContentByAlias(String key) {
		return ObjectConverterUtils.castToString(this.getContentByAlias(key));
	}

	@Override
	public String getLogin() {
		return null;
	}

	@Override
	public String getScore() {
		return null;
	}

	@Override
	public int getSortNum() {
		return this.mSortNum;
	}

	@Override
	public void setSortNum(int pSortNum){
		this.mSortNum = pSortNum;
	}

	@Override
	public int compareTo(IEntity another) {
		int sortNum = another.getSortNum();
		// Sorts ascending by sort number; Integer.compare avoids the overflow that subtracting two
		// ints could cause.
		return Integer.compare(this.mSortNum, sortNum);
	}
}
