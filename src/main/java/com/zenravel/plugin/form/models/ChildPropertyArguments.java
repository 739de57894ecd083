/*
 * Holds the Gson-mapped arguments of a form child (list flag, source path, choice variable, id
 * field, count variable and header) and resolves the source and choice paths through a PathParser
 * over a given IContentAccessor.
 */
package com.zenravel.plugin.form.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.HashMap;

public class ChildPropertyArguments {

    private static final String TAG = ChildPropertyArguments.class.getName();

    @SerializedName("isList")
    private boolean mIsList;

    @SerializedName("#source")
    private String mSource;

    @SerializedName("choice")
    private String mChoice;

    @SerializedName("fieldChoiceId")
    private String mFieldChoiceId;

    @SerializedName("maxSourceVarName")
    private String mMaxSourceVarName;

    @SerializedName("header")
    private Header mHeader;

    public boolean isList() {
        return mIsList;
    }

    /**
     * A source ending in _N is expanded into numbered paths: with source items_N and a count of 3,
     * it reads items_0, items_1 and items_2 into a map keyed 0 to 2. Other sources are parsed
     * once, and an empty source returns null.
     */
    public Object getSourceObject(IContentAccessor contentAccessor){
        if(!PluginUtils.isNullOrEmpty(this.mSource)){

            if(this.mSource.endsWith("_N")){
                HashMap<Integer,Object> sourcesList = new HashMap<>();

                String path = this.mSource.substring(0,this.mSource.length() - 1);

                int  maxSource = this.getMaxSource(contentAccessor);

                for(int i = 0; i < maxSource; i++){
                    Object obj = getObject(contentAccessor,path + String.valueOf(i));
                    sourcesList.put(i,obj);
                }

                return sourcesList;
            }
            else{
                return getObject(contentAccessor,this.mSource);
            }
        }
        return null;
    }

    /**
     * Reads the count from the path in maxSourceVarName; a missing or non-numeric value gives 1,
     * and a Number is truncated with intValue.
     */
    private Integer getMaxSource(IContentAccessor contentAccessor){
        if(!PluginUtils.isNullOrEmpty(this.mMaxSourceVarName)){
            Object obj = getObject(contentAccessor,this.mMaxSourceVarName);
            if(obj instanceof Number){
                return ((Number) obj).intValue();
            }
        }
        return 1;
    }

    /**
     * Choice names without the context/ prefix are looked up under context/, so myChoice becomes
     * context/myChoice; a missing choice returns null.
     */
    public Object getChoiceObject(IContentAccessor contentAccessor){
        if(!PluginUtils.isNullOrEmpty(this.mChoice)){
            if(this.mChoice.startsWith("context/")){
                return getObject(contentAccessor,this.mChoice);
            }
            else{
                String path = String.format("context/%s",this.mChoice);
                return getObject(contentAccessor,path);
            }
        }
        Log.e(TAG,"getChoiceObject: this.mChoice null ...");
        return null;
    }

    public String getChoiceVarName(){
        return this.mChoice;
    }

    private Object getObject(IContentAccessor contentAccessor, String path){
        if(!PluginUtils.isNullOrEmpty(path)){
            PathParser pathParser = new PathParser(contentAccessor);
            return pathParser.parse(path);
        }
        Log.e(TAG,"getSourceType: this.source is null or empty ...");
        return  null;
    }


    public String getSource() {
        return mSource;
    }

    public String getFieldChoiceId() {
        return mFieldChoiceId;
    }

    public Header getHeader() {
        return mHeader;
    }
}
