/*
 * Parses the name, tid, vocabulary and weight fields of a JSON object into a value object and
 * writes them back through toJsonObject. generateVocabularies applies the constructor to each
 * element of a JSONArray and collects the results in order.
 */
package com.zenravel.old_foodmarket.foodmarket.model.commons;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vocabulary {
    @SerializedName("name")
    private String name;
    @SerializedName("tid")
    private String tid;
    @SerializedName("vocabulary")
    private String vocabulary;
    @SerializedName("weight")
    private int weight;

    /**
     * Null input leaves the strings null and weight 0; missing keys give empty strings and 0.
     */
    public Vocabulary(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        name = jsonObject.optString("name");
        tid = jsonObject.optString("tid");
        vocabulary = jsonObject.optString("vocabulary");
        weight = jsonObject.optInt("weight");
    }

    /**
     * A null array throws NullPointerException at length(). getJSONObject throws JSONException for
     * a non-object element, and the catch ends the loop, so [obj, 5, obj] yields a list with one
     * Vocabulary.
     */
    public static ArrayList<Vocabulary> generateVocabularies(JSONArray jsonArray) {
        ArrayList<Vocabulary> vocabulariesList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Vocabulary vocabulary = new Vocabulary(object);
                vocabulariesList.add(vocabulary);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vocabulariesList;
    }

    public String getName() {
        return name;
    }

    public String getTid() {
        return tid;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Null strings, left only by null input, are dropped because org.json removes a key put with a
     * null value.
     */
    public JSONObject toJsonObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name",name);
            jsonObject.put("tid",tid);
            jsonObject.put("vocabulary",vocabulary);
            jsonObject.put("weight",weight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
