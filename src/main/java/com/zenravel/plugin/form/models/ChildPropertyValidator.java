/*
 * Holds Gson-mapped selection rules for a form child: a required flag, minimum and maximum
 * selection counts given as literal numbers or context paths, and paths to the error messages.
 * Both count getters go through getMinMax, which either parses a literal or resolves a path with
 * PathParser and parses the resolved text as an integer; an unresolved count becomes 0.
 */
package com.zenravel.plugin.form.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.path.parser.PathParser;

public class ChildPropertyValidator {

    private static final String TAG = ChildPropertyValidator.class.getName();

    @SerializedName("required")
    private boolean mRequired;

    @SerializedName("minValuePath")
    private String  mMinItemSelected;

    @SerializedName("maxValuePath")
    private String  mMaxItemSelected;

    @SerializedName("notValidMaxItemMessage")
    private String mNotValidMaxItemMessage;

    @SerializedName("notValidMinItemMessage")
    private String mNotValidMinItemMessage;

    public ChildPropertyValidator() {
    }

    public boolean isRequired() {
        return mRequired;
    }

    public int getMinItemSelected(IContentAccessor contentAccessor){
        Integer min = getMinMax(this.mMinItemSelected,contentAccessor);
        if(min != null){
            return min;
        }
        Log.e(TAG,"getMinItemSelected: min == null ...");
        return 0;
    }

    /**
     * An unresolved maximum also becomes 0, which ChildProperty.isMultiChoice reads as single
     * choice.
     */
    public int getMaxItemSelected(IContentAccessor contentAccessor){
        Integer max = getMinMax(this.mMaxItemSelected,contentAccessor);
        if(max != null){
            return max;
        }
        Log.e(TAG,"getMinItemSelected: min == null ...");
        return 0;
    }

    public String getNotValidMaxItemMessage(IContentAccessor contentAccessor) {
        if(!PluginUtils.isNullOrEmpty(this.mNotValidMaxItemMessage)){
            return getMessage(this.mNotValidMaxItemMessage,contentAccessor);
        }
        return null;
    }

    public String getNotValidMinItemMessage(IContentAccessor contentAccessor) {
        if(!PluginUtils.isNullOrEmpty(this.mNotValidMinItemMessage)){
            return getMessage(this.mNotValidMinItemMessage,contentAccessor);
        }
        return null;
    }


    /**
     * The message fields hold paths rather than text; the resolved value is cast to String, so the
     * path has to point at a string value.
     */
    private String getMessage(String path,IContentAccessor contentAccessor){
        if(!PluginUtils.isNullOrEmpty(path)){
            PathParser pathParser = new PathParser(contentAccessor);
            return (String) pathParser.parse(path);
        }
        Log.e(TAG,"getMessage: path is null or empty ...");
        return null;
    }

    /**
     * A numeric string such as "5" is used directly; anything else is a path. A path containing
     * context/ anywhere is kept, otherwise it is prefixed, so maxCount becomes context/maxCount.
     * The resolved text must parse as an integer, or Integer.parseInt throws
     * NumberFormatException.
     */
    private Integer getMinMax(String path,IContentAccessor contentAccessor){

       if(!PluginUtils.isNullOrEmpty(path)){
           if (PluginUtils.isNumeric(path)) {
               return Integer.parseInt(path);
           }

           String fullPath = null;
           if(path.contains("context/")){
               fullPath = path;
           }
           else{
               fullPath = "context/" + path;
           }

           String strValuePath = this.getValuePath(fullPath,contentAccessor);
           if(strValuePath != null){
              return Integer.parseInt(strValuePath);
           }
           Log.e(TAG,"getMinMax: strValuePath null ...");
       }
      else{
           Log.e(TAG,"getMinMax: PluginUtils.isNullOrEmpty(path) null ...");
       }
       return null;
   }

    /**
     * Resolves a path to its text form: strings pass through and other values use toString, so a
     * stored Integer 4 yields "4" for the caller's parseInt; a null accessor or empty path gives
     * null.
     */
    private String getValuePath(String path, IContentAccessor accessor) {

        if (accessor != null && !PluginUtils.isNullOrEmpty(path)) {

            PathParser pathParser = new PathParser(accessor);

            Object value = pathParser.parse(path);

            if (value instanceof String) {
                return (String) value;
            }

            // an unresolved path yields null
            return value != null ? value.toString() : null;
        }
        else{
            Log.e(TAG,"getValuePath: accessor == null && PluginUtils.isNullOrEmpty(path) ...");
            return null;
        }
    }
}
