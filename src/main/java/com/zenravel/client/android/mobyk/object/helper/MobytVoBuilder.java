/*
 * Gathers optional mobyt attributes and content fields through chained calls, then build assembles
 * them into {"mobyt":{...,"mobytFields":[...]}} and wraps that JSON in a MobytVo. Attributes left
 * null are omitted from the JSON rather than written as null. If no uid was given, build generates
 * a lowercase random UUID and keeps it in the builder.
 */
package com.zenravel.client.android.mobyk.object.helper;

import android.util.Log;

import com.zenravel.client.android.mobyk.object.entity.MobytVo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobytVoBuilder {
    private final static String TAG = "MobytVoBuilder";

    private String uid = null;
    private String title = null;
    private String userUid = null;

    private String email = null;
    private String login = null;
    private String publishDate = null;
    private String unpublishDate = null;

    private String createdDate = null;
    private String updatedDate = null;
    private String state = null;
    private String score = null;

    private String distance = null;
    private String language = null;
    /**
     * Keyed by field id, so adding the same id twice keeps only the last content. As a HashMap, it
     * does not guarantee that the mobytFields array follows insertion order.
     */
    private Map<Integer, Object> contentFields = new HashMap<Integer, Object>();

    public static MobytVoBuilder create(){
        return new MobytVoBuilder();
    }

    public static MobytVoBuilder create(String uid){
        return new MobytVoBuilder().
                withUid(uid);
    }

    public MobytVoBuilder addContent(Integer uid, Object content){
        this.contentFields.put(uid, content);
        return this;
    }

    public MobytVoBuilder withUid(String uid){
        this.uid = uid;
        return this;
    }

    public MobytVoBuilder withTitle(String title){
        this.title = title;
        return this;
    }

    public MobytVoBuilder withUserUid(String userUid){
        this.userUid = userUid;
        return this;
    }

    public MobytVoBuilder withEmail(String email){
        this.email = email;
        return this;
    }

    public MobytVoBuilder withLogin(String login){
        this.login = login;
        return this;
    }

    public MobytVoBuilder withPublishDate(String publishDate){
        this.publishDate = publishDate;
        return this;
    }

    public MobytVoBuilder withUnpublishDate(String unpublishDate){
        this.unpublishDate = unpublishDate;
        return this;
    }

    public MobytVoBuilder withCreatedDate(String createdDate){
        this.createdDate = createdDate;
        return this;
    }

    public MobytVoBuilder withUpdatedDate(String updatedDate){
        this.updatedDate = updatedDate;
        return this;
    }

    public MobytVoBuilder withState(String state){
        this.state = state;
        return this;
    }

    public MobytVoBuilder withScore(String score){
        this.score = score;
        return this;
    }

    public MobytVoBuilder withDistance(String distance){
        this.distance = distance;
        return this;
    }

    public MobytVoBuilder withLanguage(String language){
        this.language = language;
        return this;
    }

    /**
     * A generated uid is written back into this builder, so a second build on the same instance
     * reuses it.
     */
    public MobytVo build(){
        JSONObject results = new JSONObject();
        if(uid == null){
            uid = UUID.randomUUID().toString().toLowerCase();
        }
        // "mobyt" is put into results last, so a JSONException at any earlier step is only logged
        // and the MobytVo is built from an empty object.
        try {
            JSONObject mobyt = new JSONObject();
            JSONArray mobytFields = new JSONArray();
            this.putValueSetted(mobyt, "@uid", uid);
            this.putValueSetted(mobyt, "title", title);
            this.putValueSetted(mobyt, "@userUid", userUid);
            this.putValueSetted(mobyt, "email", email);
            this.putValueSetted(mobyt, "login", login);
            // The builder's date names differ from the JSON keys: publishDate maps to "start",
            // unpublishDate to "end", createdDate to "created" and updatedDate to "lastModified".
            this.putValueSetted(mobyt, "start", publishDate);
            this.putValueSetted(mobyt, "end", unpublishDate);
            this.putValueSetted(mobyt, "created", createdDate);
            this.putValueSetted(mobyt, "lastModified", updatedDate);
            this.putValueSetted(mobyt, "state", state);
            this.putValueSetted(mobyt, "score", score);
            this.putValueSetted(mobyt, "distance", distance);
            this.putValueSetted(mobyt, "language", language);

            for(Map.Entry<Integer, Object> entry:contentFields.entrySet()) {
                JSONObject mobytFieldJson = this.putMobytfieldContent(entry.getKey(), entry.getValue());
                mobytFields.put(mobytFieldJson);
            }
            // Always written, as an empty array when no content was added.
            mobyt.put("mobytFields", mobytFields);
            results.put("mobyt", mobyt);
        } catch (JSONException e) {
            Log.e(TAG, "[build] failed to build MobytVo", e);
        }

        return new MobytVo(results);
    }

    /**
     * Skipping null keeps the key absent instead of storing a JSON null.
     */
    private void putValueSetted(JSONObject o, String key, Object value) throws JSONException{
        if(value != null){
            o.put(key, value);
        }
    }

    private JSONObject putMobytfieldContent(Integer id, Object content) throws JSONException{
        JSONObject result = new JSONObject();
        JSONObject mobyFieldObj = new JSONObject();
        this.putValueSetted(mobyFieldObj, "@uid", id);
        this.putValueSetted(mobyFieldObj, "value", content);
        this.putValueSetted(result, "mobytField", mobyFieldObj);
        return result;
    }
}
