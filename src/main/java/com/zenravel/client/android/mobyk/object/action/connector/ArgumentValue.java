/*
 * Holds one connector argument: a raw value, an optional translated value, and two integer codes,
 * type and valueType. It can be built from JSON, from explicit values, or from a Parcel.
 * getTranslated decides which of the two values callers see.
 */
package com.zenravel.client.android.mobyk.object.action.connector;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.enums.ContentSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARGUMENT VALUE
 * 
 * 
 */
@Deprecated
public class ArgumentValue implements Parcelable{

    /**
     * Value
     */
    private Object value;

    /**
     * Translated value (In this case, the value will be replace by the translated values)
     */
    private Object translated;

    /**
     * Type
     */
    private int type;
    private int valueType;

    public static final Parcelable.Creator<ArgumentValue> CREATOR = new Parcelable.Creator<ArgumentValue>() {
        public ArgumentValue createFromParcel(Parcel p) {
            return new ArgumentValue(p);
        }

        public ArgumentValue[] newArray(int size) {
            return new ArgumentValue[size];
        }
    };
    
    /**
     * Each key is optional and keeps its default of null or 0 when absent. A JSONException from a
     * key of the wrong type is swallowed, so fields read before the failure keep their values and
     * later ones stay at their defaults.
     */
    public ArgumentValue(JSONObject json){
        
        try
        {
            if(json.has("value")){
                value = json.get("value");
            }
            if(json.has("type")){
                type = json.getInt("type");
            }
            if(json.has("valueType")){
                valueType = json.getInt("valueType");
            }
        }
        catch(JSONException e){
            
        }
        
    }

    public ArgumentValue(final Object value, final int type, final int valueType) {
        this.value = value;
        this.type = type;
        this.valueType = valueType;
    }

    /**
     * Value getter
     * 
     * @return the value
     */
    public Object getValue() {
        return this.value;
    }
    
    /**
     * setTranslateValue accepts any Object while setTranslated accepts only a String; both write
     * the same translated field that getTranslated reads.
     */
    public void setTranslateValue(Object value){
        translated = value;
    }
    
    public void setValue(Object value){
        this.value = value;
    }

    /**
     * Type Getter
     * 
     * @return the type
     */
    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * ValueType Getter
     * 
     * @return the value type
     */
    public int getValueType() {
        return this.valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    /**
     * Translated getter
     * 
     * @return translated value
     */
    public Object getTranslated() {
        // A stored translation always wins; otherwise a STATIC-type argument falls back to its raw
        // value and any other type gets an empty string. For example, type STATIC with value 5 and
        // no translation yields 5, while a non-static type with the same value yields an empty
        // string.
        if (this.type == ContentSource.STATIC.getValue() &&  this.translated == null) {
            return this.value;
        }
        else if(this.translated == null){
            return "";
        }
        return this.translated;
    }

    public void setTranslated(String translated) {
        this.translated = translated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // / !!!! Parcelable Implementation

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order type, valueType, translated, value must match the Parcel constructor
        // exactly. writeValue throws at runtime for types Parcel cannot marshal, so value and
        // translated must hold supported types.
        dest.writeInt(type);
        dest.writeInt(valueType);
        dest.writeValue(translated);
        dest.writeValue(value);

    }

    public ArgumentValue(Parcel in) {

        type = in.readInt();
        valueType = in.readInt();
        // This class's own loader is used to rebuild any Parcelable objects stored in translated
        // or value.
        translated = in.readValue(getClass().getClassLoader());
        value = in.readValue(getClass().getClassLoader());

    }

}
