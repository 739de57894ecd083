/*
 * Context operation whose value is the parser's result for a plain path string. The entity path is
 * read too, but it is only exposed through its getter.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.plugin.context.ContextOperationType;
import com.zenravel.plugin.path.parser.PathParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GetItemOperationVo implements IContextOperation {

    protected ContextOperationType operationType;
    protected String valuePath;
    protected String entityPath;

    /**
     * Both paths are optional; a missing or null key leaves the field null.
     */
    public GetItemOperationVo(JSONObject jsonOperation) throws JSONException {
        this.operationType = ContextOperationType.getObjectType(jsonOperation.getString("operation"));
        if (!jsonOperation.isNull("valuePath")) {
            this.valuePath = jsonOperation.getString("valuePath");
        }
        if (!jsonOperation.isNull("entityPath")) {
            this.entityPath = jsonOperation.getString("entityPath");
        }
    }

    @Override
    public ContextOperationType getOperationType() {
        return operationType;
    }

    @Override
    public Object getValue(PathParser parser) {
        // Only valuePath is used here; entityPath plays no part in the result.
        if (valuePath != null) {
            return parser.parse(valuePath);
        }
        return null;
    }

    public String getEntityPath() {
        return entityPath;
    }
}
