/*
 * Context operation whose value is read from one content path, which the path parser resolves on
 * each getValue call.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.context.ContextOperationType;
import com.zenravel.plugin.path.parser.PathParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ContextOperationVo implements IContextOperation {

    protected ContextOperationType operationType;
    protected ContentPathVo valuePath;

    public ContextOperationVo(JSONObject jsonOperation) throws JSONException {
        this.operationType = ContextOperationType.getObjectType(jsonOperation.getString("operation"));
        // "valuePath" may be a path string or a path object, and both become a ContentPathVo. Any
        // other non-null type makes getJSONObject throw, and a missing or null key leaves
        // valuePath null.
        if (!jsonOperation.isNull("valuePath") && jsonOperation.get("valuePath") instanceof String) {
            this.valuePath = new ContentPathVo(jsonOperation.getString("valuePath"));
        } else {
            if (!jsonOperation.isNull("valuePath")) {
                this.valuePath = new ContentPathVo(jsonOperation.getJSONObject("valuePath"));
            }
        }
    }

    public ContextOperationVo(final ContextOperationType contextOperationType, final ContentPathVo contentPathVo) {
        this.operationType = contextOperationType;
        this.valuePath = contentPathVo;
    }

    @Override
    public ContextOperationType getOperationType() {
        return operationType;
    }

    @Override
    public Object getValue(PathParser parser) {
        // With no path, the result is null.
        if (valuePath != null) {
            return parser.parseContentPath(valuePath);
        }
        return null;
    }
}
