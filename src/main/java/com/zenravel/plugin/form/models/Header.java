/*
 * Holds Gson-mapped styling for a section header (title variable, font name, text size, colors and
 * a margin string) and turns it into Android values. Margins are parsed from a brace-wrapped list
 * in top, right, bottom, left order; the title is resolved per index through PathParser; fonts
 * load from app assets; colors parse hex strings with defaults. Field initializers supply a size
 * of 14, zero margins and a white background when the JSON omits those keys.
 */
package com.zenravel.plugin.form.models;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.form.utils.PluginUtils;
import com.zenravel.plugin.path.parser.PathParser;

import java.util.ArrayList;

public class Header {

    private static final String TAG = Header.class.getName();

    @SerializedName("titleVar")
    private String mTitleVar;

    @SerializedName("fontName")
    private String mFontName;

    @SerializedName("textSize")
    public int textSize = 14;

    @SerializedName("colorHex")
    private String mColorHex;

    @SerializedName("margin")
    private String mMargin = "{0,0,0,0}";

    @SerializedName("bgColorHex")
    private String mBgColorHex = "#FFFFFF";

    /**
     * Maps each side to its position in the parsed margin list.
     */
    public enum Margin {
        TOP(0),
        RIGHT(1),
        BOTTOM(2),
        LEFT(3);

        private final int value;

        Margin(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public int top(){
        return getMarginInt(Margin.TOP);
    }

    public int right(){
        return getMarginInt(Margin.RIGHT);
    }

    public int bottom(){
        return getMarginInt(Margin.BOTTOM);
    }

    public int left(){
        return getMarginInt(Margin.LEFT);
    }

    /**
     * Returns 0 for a side beyond the parsed list, so "{4,8}" gives top 4, right 8, and zero
     * bottom and left. Each call parses the margin string again.
     */
    private int getMarginInt(Margin margin) {

        if(margin.getValue() >= 0 && margin.getValue()< getMargin().size()){
            return getMargin().get(margin.getValue());
        }

        return 0;
    }

    private ArrayList<Integer> getMargin(){

        ArrayList<Integer> tmpArray = new ArrayList<>();
        
        // Strips the outer braces by position; each remaining entry must be an integer or
        // Integer.valueOf throws NumberFormatException.
        String trimCharacter = this.mMargin.substring(1,this.mMargin.length() - 1);
        // {0 , 4 , 0 , 0} -> 0 , 4 , 0 , 0
        String [] array = trimCharacter.replace(" ","").split(",");
        // 0 , 4 , 0 , 0 -> ['0','4','0','0']
        
        for (int i = 0; i < array.length; i++){
            tmpArray.add(Integer.valueOf(array[i]));
        }

        return tmpArray;
    }

    /**
     * Only a titleVar ending in _N is resolved: with titles_N and index 2 it reads titles_2. Any
     * other variable, a non-string value or a null accessor returns null.
     */
    public String titleValue(int index,IContentAccessor contentAccessor) {

        if(contentAccessor != null){

            if(!PluginUtils.isNullOrEmpty(this.mTitleVar)){
                if(this.mTitleVar.endsWith("_N")){
                    String path = this.mTitleVar.substring(0,this.mTitleVar.length() - 1);
                    Object value = getObject(contentAccessor,path + String.valueOf(index));
                    if(value instanceof String){
                        return  (String) value;
                    }
                    else{
                        Log.e(TAG,"titleValue: Object value = this.getObject(contentAccessor, path) not String ...");
                    }
                }
            }
            else{
                Log.e(TAG,"titleValue: PluginUtils.isNullOrEmpty(this.mTitleVar) ...");
            }
        }
        else{
            Log.e(TAG,"titleValue: contentAccessor null ...");
        }

        return null;
    }

    private Object getObject(IContentAccessor contentAccessor, String path){

        if (contentAccessor != null) {
            if(!PluginUtils.isNullOrEmpty(path)){
                PathParser pathParser = new PathParser(contentAccessor);
                return pathParser.parse(path);
            }
            Log.e(TAG,"getSourceType: this.source is null or empty ...");
            return  null;
        }
        Log.e(TAG,"getObject: contentAccessor == null ...");

        return  null;
    }

    /**
     * Appends .ttf when it is missing and loads from app/fonts/ in the assets, so Roboto loads
     * app/fonts/Roboto.ttf; any failure, or no font name, returns null.
     */
    public Typeface getFont(Context context) {

        try {

            if(!PluginUtils.isNullOrEmpty(this.mFontName)){

                String fontName = null;
                if(mFontName.endsWith(".ttf")){
                    fontName = this.mFontName;
                }
                else {
                    fontName = this.mFontName + ".ttf";
                }

                String path = String.format("app/fonts/%s",fontName);
                return Typeface.createFromAsset(context.getAssets(), path);
            }

        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to black only when no hex is set; Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public int getTextColor(){
        if(!PluginUtils.isNullOrEmpty(mColorHex)){
            return Color.parseColor(mColorHex);
        }
        return Color.BLACK;
    }

    /**
     * The field defaults to #FFFFFF, so white comes from parsing unless JSON sets it empty or
     * null.
     */
    public int getBackgroundColor(){
        if(!PluginUtils.isNullOrEmpty(mBgColorHex)){
            return Color.parseColor(mBgColorHex);
        }

        return Color.WHITE;
    }

}
