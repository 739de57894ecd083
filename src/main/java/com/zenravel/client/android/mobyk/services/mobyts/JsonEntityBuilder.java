/*
 * Builds mobyt JSON from an entity uid and numeric field values collected through addUid and
 * addField. The result is either a fresh document from generateJson or an existing one merged by
 * updateJson. Both write each field as {"mobytField":{"@uid":id,"value":v}} inside
 * mobyt.mobytFields.
 */
package com.zenravel.client.android.mobyk.services.mobyts;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntityBuilder {

    private final String TAG = "JsonEntityBuilder";

    private String mEntityUid;
    /**
     * Keyed by numeric field id, so adding the same id again overwrites the earlier value. Being a
     * HashMap, it writes fields out in no guaranteed order.
     */
    private Map<Integer,Object> mMobytfields = new HashMap<>() ;

    public JsonEntityBuilder() {

    }

    /**
     * Returns the uid actually stored, so a caller passing null learns the random UUID generated
     * for it.
     */
    public String addUid(String mobytUid) {
        if (mobytUid == null) {
            mobytUid = UUID.randomUUID().toString();
        }
        mEntityUid = mobytUid;
        return mobytUid;
    }


    public void addField(String mobytFieldsId,String value) {
        Integer mobyFieldsIdInt = 0;
        // Only ids shaped "./#<number>" are accepted. For example, "./#12" stores under 12, while
        // "./12" leaves the id at 0. A non-numeric suffix throws NumberFormatException.
        if(mobytFieldsId.startsWith("./#")){
            String mobyFieldsIdString = mobytFieldsId.replace("./#","");

            mobyFieldsIdInt = Integer.parseInt(mobyFieldsIdString);
        }
        // Id 0 marks a rejected field, so its value is logged and dropped; "./#0" is dropped the
        // same way.
        if(mobyFieldsIdInt != 0){
            mMobytfields.put(mobyFieldsIdInt,value);
        } else {
            Log.e(TAG,"Error field is nil for "+mobyFieldsIdInt);
        }
    }



    public JSONObject generateJson() throws JSONException {

        JSONArray jsonMobytfields = new JSONArray();
        Set<Integer> keySet = mMobytfields.keySet();
        for (Integer id : keySet){
            JSONObject jsonMobytField = new JSONObject();
            jsonMobytField.put("@uid",id);
            jsonMobytField.put("value",mMobytfields.get(id));
            JSONObject jsonMobytFieldParent = new JSONObject();
            jsonMobytFieldParent.put("mobytField",jsonMobytField);
            jsonMobytfields.put(jsonMobytFieldParent);
        }

        JSONObject jsonObjectChild = new JSONObject();

        jsonObjectChild.put("mobytFields",jsonMobytfields);
        // If addUid was never called, the uid is null and org.json's put removes the key, so
        // "@uid" is left out.
        jsonObjectChild.put("@uid",mEntityUid);


        JSONObject jsonObjectParent = new JSONObject();
        jsonObjectParent.put("mobyt",jsonObjectChild);

        return jsonObjectParent;
    }

    /**
     * Changes the passed object's "mobyt" child in place and returns it wrapped in a new parent.
     * It returns null if the old document lacks the expected structure.
     */
    public JSONObject updateJson(JSONObject mobytFullOld) {
        try {
            JSONObject  jsonObjectChild = mobytFullOld.getJSONObject("mobyt");

            JSONArray jsonMobytfieldsOld =   jsonObjectChild.getJSONArray("mobytFields");
            JSONArray jsonMobytFieldsNew = new JSONArray();
            // keep only the old fields that are not replaced by a new value
            for (int i = 0; i < jsonMobytfieldsOld.length(); i++) {
                JSONObject jsonMobytField =  jsonMobytfieldsOld.getJSONObject(i);
                JSONObject jsonMobytFieldChild = jsonMobytField.getJSONObject("mobytField");
                int uid = jsonMobytFieldChild.getInt("@uid");
                // Example: old fields with uids 3 and 5 and a new value for 5 give old 3 followed
                // by the new 5.
                Object oMobytField = mMobytfields.get(uid);
                if(oMobytField == null) jsonMobytFieldsNew.put(jsonMobytField);
            }

            Set<Integer> keySet = mMobytfields.keySet();
            for (Integer id : keySet){
                JSONObject jsonMobytField = new JSONObject();
                jsonMobytField.put("@uid",id);
                jsonMobytField.put("value",mMobytfields.get(id));
                JSONObject jsonMobytFieldParent = new JSONObject();
                jsonMobytFieldParent.put("mobytField",jsonMobytField);
                jsonMobytFieldsNew.put(jsonMobytFieldParent);
            }

            jsonObjectChild.put("mobytFields",jsonMobytFieldsNew);

            JSONObject jsonObjectParent = new JSONObject();
            jsonObjectParent.put("mobyt",jsonObjectChild);

            return jsonObjectParent;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  null;

    }

}
