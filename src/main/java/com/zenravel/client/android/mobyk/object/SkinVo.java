/*
 * A content item whose metadata sits under "skin" instead of "content", with the same chunk
 * handling and parcel layout as its parent; getResId reads the skin's "format" attribute.
 */
package com.zenravel.client.android.mobyk.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinVo extends ContentVo implements Parcelable {
    private static final String TAG = "SkinVo";
    public static final Parcelable.Creator<SkinVo> CREATOR = new Parcelable.Creator<SkinVo>() {
        @Override
        public SkinVo createFromParcel(final Parcel in) {
            try {
                // Reads follow writeToParcel order: JSON, type name, count, chunks; the
                // constructor first sets typeName to "skin" and sizes chunks, then the parceled
                // type name replaces it.
                final SkinVo skin = new SkinVo(new JSONObject(in.readString()));
                skin.typeName = in.readString();
                skin.nbChunkReceive = in.readInt();
                in.readStringArray(skin.chunks);
                return skin;
            } catch (final JSONException e) {
                Log.e(TAG, "[Parcelable.Creator] Failed to build", e);
                return null;
            }
        }

        @Override
        public SkinVo[] newArray(final int size) {
            throw new UnsupportedOperationException();
        }
    };

    public SkinVo(final JSONObject json) {
        super(json, "skin");
    }

    // Parcelable
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(contentDetailJSON.toString());
        out.writeString(typeName);
        out.writeInt(nbChunkReceive);
        out.writeStringArray(chunks);
    }

    public int getResId() {
        // Reads under the fixed "skin" key rather than typeName, and falls back to 1 when
        // "@attributes" or its "format" entry is missing or not an int.
        int resId = 1;
        try {
            resId = contentDetailJSON.getJSONObject("skin").getJSONObject("@attributes").getInt("format");
        } catch (JSONException e) {
            Log.e(TAG, "[getResId] Failed to get skin @attributes format", e);
        }
        return resId;
    }

}
