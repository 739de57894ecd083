/*
 * Collects the body of a content item that arrives split into numbered chunks, with its metadata
 * JSON held under a type key, "content" by default. The chunk array is sized from "numberOfChunks"
 * at construction; addChunk fills slots and counts distinct ones, and getContent joins them once
 * that count reaches the expected total, returning null before then. Ids come from the
 * "@attributes" object under the type key. State goes through a Parcel as JSON string, type name,
 * count, then chunks.
 */
package com.zenravel.client.android.mobyk.object;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentVo implements Parcelable {
    private static final String TAG = "ContentVo";
    public static final Parcelable.Creator<ContentVo> CREATOR = new Parcelable.Creator<ContentVo>() {
        @Override
        public ContentVo createFromParcel(final Parcel in) {

            try {
                // Reads follow writeToParcel order; the constructor sizes chunks from the JSON's
                // chunk count, and readStringArray needs the parceled array length to match that
                // size.
                final ContentVo contentVo = new ContentVo(new JSONObject(in.readString()), in.readString());
                contentVo.nbChunkReceive = in.readInt();
                in.readStringArray(contentVo.chunks);
                return contentVo;
            } catch (final JSONException e) {
                Log.e(TAG, "[Parcelable.Creator] Failed to createFromParcel", e);
                // A parcel whose JSON string cannot be parsed yields null.
                return null;
            }
        }

        @Override
        public ContentVo[] newArray(final int size) {
            throw new UnsupportedOperationException();
        }
    };

    protected JSONObject contentDetailJSON;
    protected String typeName;

    /**
     * Counts distinct slots filled so far, not addChunk calls.
     */
    protected int nbChunkReceive;
    protected String[] chunks;

    /**
     * Leaves JSON, type name and chunks null, so they must be set before getContent, getUid or
     * addChunk are used.
     */
    public ContentVo() {
        this.nbChunkReceive = 0;
    }

    public ContentVo(final JSONObject json) {
        this(json, "content");
    }

    public ContentVo(final JSONObject json, final String typeName) {
        this.nbChunkReceive = 0;
        this.contentDetailJSON = json;
        this.typeName = typeName;
        // A missing or unreadable count gives a zero-length array, which counts as complete at
        // once and joins to an empty string.
        chunks = new String[getNumberOfChunks()];
        for (int i = 0; i < getNumberOfChunks(); i++) {
            chunks[i] = null;
        }
    }

    public int getUid() {
        int uid = 0;
        try {
            uid = contentDetailJSON.getJSONObject(typeName).getJSONObject("@attributes").getInt("uid");
        } catch (JSONException e) {
            Log.e(TAG, "[getUid] Failed to get @attributes uid", e);
        }
        return uid;
    }

    public int getId() {
        int id = 0;
        try {
            id = contentDetailJSON.getJSONObject(typeName).getJSONObject("@attributes").getInt("id");
        } catch (JSONException e) {
            Log.e(TAG, "[getUid] Failed to get @attributes id", e);
        }
        return id;
    }

    private int getNumberOfChunks() {
        int nbChunks = 0;
        try {
            nbChunks = contentDetailJSON.getJSONObject(typeName).getInt("numberOfChunks");
        } catch (JSONException e) {
            Log.e(TAG, "[getNumberOfChunks] Failed to get numberOfChunks", e);
        }
        return nbChunks;
    }

    public boolean hasReceiveAllChunks() {
        // The expected total is re-read from the JSON on each call.
        return (nbChunkReceive >= getNumberOfChunks());
    }

    // indexChunk is 1-based
    public boolean addChunk(final int indexChunk, final String chunk) {
        // Index 1 fills slot 0; a repeated index keeps the first chunk and does not raise the
        // count, and an index outside 1..count throws ArrayIndexOutOfBoundsException.
        if (chunks[indexChunk - 1] == null) {
            nbChunkReceive++;
            chunks[indexChunk - 1] = chunk;
        }

        // With numberOfChunks 3, adding 2, 1, 2, 3 returns false, false, false, true.
        return hasReceiveAllChunks();
    }

    public String getContent() {
        String content = null;

        if (hasReceiveAllChunks()) {
            final StringBuilder newContent = new StringBuilder();
            // Joins in index order, not arrival order.
            for (final String chunk : chunks) {
                newContent.append(chunk);
            }
            content = newContent.toString();
        }
        return content;
    }

    @Override
    public String toString() {
        return contentDetailJSON.toString();
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // This field order is the layout the CREATORs read back.
        out.writeString(contentDetailJSON.toString());
        out.writeString(typeName);
        out.writeInt(nbChunkReceive);
        out.writeStringArray(chunks);
    }
}
