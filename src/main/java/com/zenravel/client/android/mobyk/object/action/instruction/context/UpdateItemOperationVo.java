/*
 * Update variant of the item operation: it parses the same JSON and runs the same mapping loop,
 * but returns the JsonEntityBuilder itself rather than a finished entity.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import com.zenravel.client.android.mobyk.services.mobyts.JsonEntityBuilder;
import com.zenravel.plugin.path.parser.PathParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateItemOperationVo extends CreateItemOperationVo {

    public UpdateItemOperationVo(final JSONObject jsonOperation) throws JSONException {
        super(jsonOperation);
    }

    @Override
    public Object getValue(final PathParser parser) {
        JsonEntityBuilder builder = new JsonEntityBuilder();

        for (EntityMappingFieldVo mapping : mMappings) {
            String fieldValue = parser.parseStringContentPath(mapping.getValuePath());

            if (mapping.getKeyPath().equals(mUidPath)) {
                fieldValue = builder.addUid(fieldValue);
            }

            if (mapping.getKeyPath() != null && fieldValue != null) {
                builder.addField(mapping.getKeyPath(), fieldValue);
            }
        }

        // Callers receive the builder, not a MobytVo. No JSON is generated here, so nothing is
        // caught or logged.
        return builder;
    }
}
