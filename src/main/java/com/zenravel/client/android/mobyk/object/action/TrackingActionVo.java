/*
 * Describes a tracking action: which trackers to notify, and the content paths whose values become
 * the event category and action. The constructor reads the optional paths and the tracker uids.
 * preExecuteAction resolves both paths against the current content, and the getters return the
 * resolved strings afterwards. isFinalInstruction always returns false for this type.
 */
package com.zenravel.client.android.mobyk.object.action;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.client.android.mobyk.object.path.ContentPathVo;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingActionVo extends ActionVo {
    /**
     * Never null after construction; it is empty when trackersUid is missing or null in the JSON.
     */
    private List<String> trackersUid;
    private ContentPathVo categoryPath;
    private ContentPathVo actionPath;

    /**
     * Both resolved values stay null until preExecuteAction has run, so the getters must be called
     * after it.
     */
    private String categoryValue;
    private String actionValue;


    public TrackingActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            trackersUid = new ArrayList<>();
            if(!json.isNull("categoryPath")){
                categoryPath = new ContentPathVo(json.getJSONObject("categoryPath"));
            }
            if(!json.isNull("actionPath")){
                actionPath = new ContentPathVo(json.getJSONObject("actionPath"));
            }
            // Each array element is read as a string and appended in order; duplicates are kept.
            if (!json.isNull("trackersUid")) {
                JSONArray keysJsonArray = json.getJSONArray("trackersUid");
                for(int i = 0; i < keysJsonArray.length(); i++){
                    trackersUid.add(keysJsonArray.getString(i));
                }
            }
        }
        catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    @Override
    public void preExecuteAction(IMobyContext context, IContentAccessor contentAccessor) {
        super.preExecuteAction(context, contentAccessor);
        PathParser pathParser = new PathParser(contentAccessor);
        // Either path may be null when it was missing from the JSON, and it is passed to the
        // parser as it is.
        categoryValue =  pathParser.parseStringContentPath(categoryPath);
        actionValue =  pathParser.parseStringContentPath(actionPath);
    }

    public String getCategoryValue() {
        return categoryValue;
    }

    public String getActionValue() {
        return actionValue;
    }

    @Override
    public boolean isFinalInstruction() {
        // Overrides the parent so that a tracking action is never reported as a final instruction.
        return false;
    }

    public List<String> getTrackersUid() {
        return trackersUid;
    }


}
