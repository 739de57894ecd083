/*
 * Alert action that, besides the common action data, reads optional OK and cancel label paths. In
 * preExecuteAction it resolves them into strings after the parent's own paths. It reports itself
 * as a non-final instruction.
 */
package com.zenravel.client.android.mobyk.object.action;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertActionVo extends ActionVo {
private ContentPathVo okLabelPath;
private String okLabelValue;
private ContentPathVo cancelLabelPath;
private String cancelLabelValue;

	/**
	 * Constructor
	*/
    public AlertActionVo(JSONObject jsonObject) throws MobyKException {
		super(jsonObject);
		
		try {
            // Both label paths are optional; a missing or null key leaves the path null and its
            // label unresolved.
            if (!jsonObject.isNull("okLabelPath")) {
                this.okLabelPath = new ContentPathVo(jsonObject.getJSONObject("okLabelPath"));
            }
            if (!jsonObject.isNull("cancelLabelPath")) {
                this.cancelLabelPath = new ContentPathVo(jsonObject.getJSONObject("cancelLabelPath"));
            }

            
        } catch (JSONException e) {
			throw new MobyKException(e.getMessage(), e);
		} 
	}
	
	public void preExecuteAction(IMobyContext pAndroidContext, IContentAccessor contentAccessor) {

		super.preExecuteAction(pAndroidContext, contentAccessor);

        PathParser parser = new PathParser(contentAccessor);


		// A label whose path is absent keeps its previous value, which can be set directly through
		// the setters.
		if (okLabelPath != null) {
			okLabelValue = parser.parseStringContentPath(okLabelPath);
		}
		if (cancelLabelPath != null){
			cancelLabelValue = parser.parseStringContentPath(cancelLabelPath);
		}
    }



	public String getOkLabelValue() {
		return okLabelValue;
	}

	public void setOkLabelValue(String okLabelValue) {
		this.okLabelValue = okLabelValue;
	}
	public String getCancelLabelValue() {
		return cancelLabelValue;
	}

	public void setCancelLabelValue(String cancelLabelValue) {
		this.cancelLabelValue = cancelLabelValue;
	}

	/**
	 * Unlike the base action, an alert is not a final instruction.
	 */
	@Override
    public boolean isFinalInstruction() {
        return false;
    }
}
