/*
 * Parses a collect action from JSON, adding a family id, a first-step flag and a post-action type
 * to the form-submit fields read by the parent class. A JSON read failure is rethrown as
 * MobyKException, so every key read here is required.
 */
package com.zenravel.client.android.mobyk.object.action.collect;

import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.action.AbstractFormSubmitVo;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectActionVo extends AbstractFormSubmitVo {

	public enum PostActionType {
		SUBMIT, NEXT
	}

	private boolean isFirst;
	int famId;
	
	

	public CollectActionVo(JSONObject json) throws MobyKException {
		super(json);

		try {
  
			famId = json.getInt("famId");
			this.isFirst = json.getBoolean("isFirst");

			// Only the exact string NEXT selects NEXT; any other value, including lowercase next,
			// falls back to SUBMIT. A missing key throws JSONException before this choice is made.
			if (json.getString("postActionType").equals("NEXT")) {
				this.collectActionType = CollectActionVo.PostActionType.NEXT;
			} else {
				this.collectActionType = CollectActionVo.PostActionType.SUBMIT;
			}
		} catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		}
	}

	public int getFamId() {
		return famId;
	}
	
	public boolean isFirst() {
		return isFirst;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		CollectActionVo v = (CollectActionVo) super.clone();
		if (v != null) {

			// super.clone has already copied these primitive fields, so these assignments leave
			// the copy unchanged.
			v.famId = this.famId;
			v.isFirst =  this.isFirst;
		}
		return v;
	}

}
