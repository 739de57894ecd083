/*
 * Context operation that holds a request definition and its method. getValue prepares the request
 * with the parser's content accessor instead of computing a value.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.client.android.mobyk.object.entity.request.RequestVo;
import com.zenravel.plugin.context.ContextOperationType;
import com.zenravel.plugin.path.parser.PathParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestOperationVo implements IContextOperation {

    protected ContextOperationType operationType;
    protected String method;
    protected RequestVo request;

    /**
     * "operation", "method" and "request" are all required.
     */
    public RequestOperationVo(JSONObject jsonOperation) throws JSONException {
        this.operationType = ContextOperationType.getObjectType(jsonOperation.getString("operation"));
        this.method = jsonOperation.getString("method");
        this.request = new RequestVo(jsonOperation.getJSONObject("request"));
    }

    @Override
    public ContextOperationType getOperationType() {
        return operationType;
    }

    @Override
    public Object getValue(PathParser parser) {
        // The call is made only for its effect on the held request, which getRequest returns;
        // getValue itself always returns null.
        request.prepareRequest(parser.getContentAccessor());
        return null;
    }

    public String getMethod() {
        return method;
    }

    public RequestVo getRequest() {
        return request;
    }
}
