/*
 * Holds the sharing settings read from an action's JSON: the allowed share modes and which kind of
 * share to perform, given either as a promotion flag or as an explicit share type.
 */
package com.zenravel.client.android.mobyk.object.action;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.exception.MobyKException;
import com.zenravel.plugin.context.accessor.IContentAccessor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActionVo extends ActionVo{
    private static final String TAG = "ShareActionVo";
    public static final int LINK_SHARE_TYPE = 1;
    public static final int PROMOTE_SHARE_TYPE = 2;
    public static final int MEDIA_SHARE_TYPE = 3;
    public static final int DP_SHARE_TYPE = 4;
    /**
     * Ends with the id query parameter, so an application id can be appended directly.
     */
    public static final String STORE_LINK= "https://play.google.com/store/apps/details?id=" ;

    public String mediaName;
    /**
     * Null when modes is absent; otherwise it holds one int per array element, in order.
     */
    public int[] modes;
    /**
     * Stays 0, which matches none of the share type constants, when the JSON has neither promotion
     * nor shareType.
     */
    public int shareType;

    public ShareActionVo(JSONObject json) throws MobyKException {
        super(json);
        try {
            if(!json.isNull("modes")){
                JSONArray modesJSON = json.getJSONArray("modes");
                modes = new int[modesJSON.length()];
                for (int i = 0; i < modesJSON.length(); i++) {
                    modes[i]=modesJSON.getInt(i);
                }
            }
            if(!json.isNull("promotion")){
                if(json.getBoolean("promotion")){
                    shareType= PROMOTE_SHARE_TYPE;
                }else {
                    shareType=LINK_SHARE_TYPE;
                }

            }
            // An explicit shareType is read after promotion, so it wins; for example, promotion
            // true with shareType 3 ends as MEDIA_SHARE_TYPE.
            if(!json.isNull("shareType")){
                shareType= json.getInt("shareType");

            }

        }catch(JSONException e){
            throw new MobyKException(e.getMessage(), e);
        }
    }

    @Override
    public void preExecuteAction(IMobyContext context, IContentAccessor contentAccessor) {
        // Adds nothing to the parent's preparation.
        super.preExecuteAction(context, contentAccessor);
    }



}
