/*
 * Describes one form child as Gson maps it: its view uid, a visibility variable, a validator,
 * arguments and a component list. Its methods resolve these against runtime content, either by
 * handing off to ChildPropertyArguments, ChildPropertyValidator and Header or by building a
 * PathParser over a passed IContentAccessor. When the nested validator or arguments are missing,
 * the getters fall back to defaults (max selection 1, min 0, empty strings, visible) instead of
 * failing.
 */
package com.zenravel.plugin.form.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;

public class ChildProperty {

    private final String TAG = ChildProperty.class.getName();

    @SerializedName("viewUid")
    private String mViewUid;

    @SerializedName("visibilityVar")
    private String mVisibilityVar;

    @SerializedName("validator")
    private ChildPropertyValidator mValidator;

    @SerializedName("args")
    private ChildPropertyArguments mArgs;

    @SerializedName("components")
    private ArrayList<ChildComponent> mComponents;

    public String getViewUid() {
        return mViewUid;
    }

    public boolean isDataSourceList(){
        if(mArgs == null)return false;
        return this.mArgs.isList();
    }

    public String getFullPath(String relativePath){
        if(PluginUtils.isNullOrEmpty(relativePath)){
            Log.e(TAG,"relativePath null ...");
            return relativePath;
        }

        if(this.mArgs != null){
            String sourcePath = this.mArgs.getSource();

            if(!PluginUtils.isNullOrEmpty(sourcePath)){
                if(relativePath.startsWith("./")){
                    String fullPath = String.format("%s/",sourcePath);
                    // The string starts with "./", so the first match of this pattern sits at
                    // index 0 and only that prefix is swapped for the source plus a slash.
                    return  relativePath.replaceFirst("./",fullPath );
                }
                else if(relativePath.equalsIgnoreCase("@source")){
                    return sourcePath;
                }
                else{
                    return relativePath;
                }
            }
            else{
                Log.e(TAG,"arguments.sourcePath null ...");
                return relativePath;
            }
        }

        Log.e(TAG,"arguments null ...");
        return relativePath;
    }

    public ArrayList<ChildComponent> getComponents() {
        return mComponents;
    }

    public ChildPropertyArguments getArguments() {
        return mArgs;
    }

    /**
     * Multi-choice means the resolved maximum exceeds one; with no validator the maximum defaults
     * to 1, and an unresolved validator maximum is 0, so both give false.
     */
    public boolean isMultiChoice(IContentAccessor contentAccessor){
        return this.getValidatorMaxSelection(contentAccessor) > 1 ? true : false;
    }

    public String getArgumentFieldChoiceId(){
        if(this.mArgs != null){
            return this.mArgs.getFieldChoiceId();
        }
        Log.e(TAG,"getArgumentFieldChoiceId: this.mArgs is null ...");
        return "";
    }

    public String getArgumentChoiceVarName(){
        if(this.mArgs != null){
            return this.mArgs.getChoiceVarName();
        }
        Log.e(TAG,"getArgumentFieldChoiceId: this.mArgs is null ...");
        return "";
    }

    public int getValidatorMaxSelection(IContentAccessor contentAccessor){
        if(this.mValidator != null){
          return this.mValidator.getMaxItemSelected(contentAccessor);
        }
        Log.e(TAG,"getArgumentFieldChoiceId: this.mArgs is null ...");
        return 1;
    }

    public int getValidatorMinSelection(IContentAccessor contentAccessor){
        if(this.mValidator != null){
            return this.mValidator.getMinItemSelected(contentAccessor);
        }
        Log.e(TAG,"getArgumentFieldChoiceId: this.mArgs is null ...");
        return 0;
    }

    /**
     * Prefers the validator's resolved message; if it is absent or empty, builds a French default
     * that embeds the maximum, so a maximum of 3 puts 3 in the text.
     */
    public String getValidatorMaxMessage(IContentAccessor contentAccessor){
        if(this.mValidator != null){
            String message = this.mValidator.getNotValidMaxItemMessage(contentAccessor);
            if(!PluginUtils.isNullOrEmpty(message)){
                return message;
            }
        }
        return String.format("Vous avez déjà sélectionné %d éléments",getValidatorMaxSelection(contentAccessor));
    }

    /**
     * Saving ids depends on a non-empty fieldChoiceId argument; missing arguments yield "" and
     * therefore false.
     */
    public boolean isSavingIds(){
        return PluginUtils.isNullOrEmpty(getArgumentFieldChoiceId()) ? false : true;
    }

    /**
     * A property with no visibility variable, or with no accessor, stays visible. A bare name such
     * as showAddress is read from /context/showAddress, while a path already under /context/ is
     * used as is.
     */
    public boolean isVisible(IContentAccessor accessor){
        if(!PluginUtils.isNullOrEmpty(this.mVisibilityVar)){
            if(accessor != null){
                PathParser pathParser = new PathParser(accessor);

                if(this.mVisibilityVar.startsWith("/context/")){
                    return  parseBoolean(pathParser,this.mVisibilityVar);
                }
                else{
                    return parseBoolean(pathParser,"/context/" + this.mVisibilityVar);
                }
            }
            else{
                Log.e(TAG,"isVisible: accessor null ...");
            }
        }
        return true;
    }

    /**
     * Returns "" when arguments or header are absent; otherwise the header's own lookup may still
     * return null.
     */
    public String getHeaderTitleAt(int index,IContentAccessor contentAccessor){
        if(this.mArgs != null){
            Header header = mArgs.getHeader();

            if(header != null){
                return header.titleValue(index,contentAccessor);
            }
        }

        return "";
    }

    /**
     * Only a Boolean value or the strings true/false in any case decide the result; null, numbers
     * and other strings all count as true, so an unresolved visibility keeps the view shown.
     */
    public Boolean parseBoolean(PathParser pathParser,String path){
        Object value = pathParser.parse(path);
        if(value != null){
            if(Boolean.class.isAssignableFrom(value.getClass())){
                return  (Boolean) value;
            }
            else if(String.class.isAssignableFrom(value.getClass())){
                String strValue = (String) value;
                if(strValue.equalsIgnoreCase("true") || strValue.equalsIgnoreCase("false")){
                    return  Boolean.valueOf(strValue);
                }
            }
        }
        return true;
    }
}
