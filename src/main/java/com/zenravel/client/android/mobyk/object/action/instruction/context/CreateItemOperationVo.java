/*
 * Builds a new entity from a list of mappings. For each mapping, the value path is resolved to a
 * string and stored under the mapping's key; the key named by "uidPath" is routed through the
 * builder's uid step first. The finished JSON becomes a MobytVo. The update subclass shares these
 * fields and the same loop.
 */
package com.zenravel.client.android.mobyk.object.action.instruction.context;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.MobytVo;
import com.zenravel.client.android.mobyk.services.mobyts.JsonEntityBuilder;
import com.zenravel.plugin.context.ContextOperationType;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateItemOperationVo implements IContextOperation {

    private static final String TAG = CreateItemOperationVo.class.getSimpleName();
    protected final ContextOperationType mOperationType;
    protected final String mUidPath;
    protected final List<EntityMappingFieldVo> mMappings;

    /**
     * "operation" and "mappings" are required. Without "uidPath", mUidPath is null, so no key
     * matches it and no uid step runs.
     */
    public CreateItemOperationVo(final JSONObject jsonOperation) throws JSONException {
        this.mOperationType = ContextOperationType.getObjectType(jsonOperation.getString("operation"));
        if (jsonOperation.has("uidPath")) {
            this.mUidPath = jsonOperation.getString("uidPath");
        } else {
            this.mUidPath = null;
        }

        mMappings = EntityMappingFieldVo.generateEntityMapping(jsonOperation.getJSONArray("mappings"));
    }

    @Override
    public ContextOperationType getOperationType() {
        return mOperationType;
    }

    @Override
    public Object getValue(final PathParser parser) {
        try {
            JsonEntityBuilder builder = new JsonEntityBuilder();

            for (EntityMappingFieldVo mapping : mMappings) {
                String fieldValue = parser.parseStringContentPath(mapping.getValuePath());

                // The value addUid returns replaces the resolved one and is what gets stored for
                // this key.
                if (mapping.getKeyPath().equals(mUidPath)) {
                    fieldValue = builder.addUid(fieldValue);
                }

                // Mappings that resolve to null are left out of the entity.
                if (mapping.getKeyPath() != null && fieldValue != null) {
                    builder.addField(mapping.getKeyPath(), fieldValue);
                }
            }

            return new MobytVo(builder.generateJson());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }
}
