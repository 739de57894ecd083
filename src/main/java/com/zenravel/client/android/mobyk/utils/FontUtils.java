/*
 * Loads typefaces from the app's assets by font name and keeps them in a static cache shared by
 * all callers. On first use it reads app/fonts/fonts.json into a map from name to asset path and
 * preloads Arial from arial.ttf. Unknown names fall back to the "Arial" entry, and a load that
 * throws returns the preloaded Arial.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import com.zenravel.client.android.mobyk.exception.CoreError;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontUtils {
    private static final String TAG = "FontUtils";

    private static final String ASSETS_FONT_PATH = "app/fonts/";
    private static final String ASSETS_FONTS_PATH = ASSETS_FONT_PATH + "fonts.json";

    /**
     * Font name to loaded Typeface, kept for the life of the process.
     */
    private static final HashMap<String, Typeface> CACHE = new HashMap();
    /**
     * Font name to asset path, filled from fonts.json; an empty map means it has not been loaded
     * yet.
     */
    private static final HashMap<String, String> NAME_VALUE = new HashMap();

    public static Typeface getFont(Context mContext, String pFontName) {
        AssetManager assetManager = mContext.getAssets();

        // If fonts.json lists no fonts, the map stays empty, and the file is read again and Arial
        // reloaded on every call.
        if (NAME_VALUE.isEmpty()) {
            loadMapFonts(mContext);
            CACHE.put("Arial", Typeface.createFromAsset(assetManager, ASSETS_FONT_PATH + "arial.ttf"));
        }

        if (!CACHE.containsKey(pFontName)) {
            // An unknown name is loaded through the "Arial" entry of fonts.json and cached under
            // "Arial", which replaces the preloaded Arial typeface.
            if (!NAME_VALUE.containsKey(pFontName))
                pFontName = "Arial";

            try {
                Typeface typeface = Typeface.createFromAsset(assetManager, NAME_VALUE.get(pFontName));
                CACHE.put(pFontName, typeface);

                return typeface;
            } catch (Exception ex) {
                // Failures are not cached, so the same font is tried again on its next request.
                Log.e(TAG, "Failed to load font:" + pFontName, ex);

                return CACHE.get("Arial");
            }
        } else {
            return CACHE.get(pFontName);
        }
    }

    private static void loadMapFonts(Context mContext) {
        JSONObject json = null;
        try {
            // A fonts.json that fails to parse comes back as null and leaves the map empty without
            // an error.
            json = FileUtils.loadJSONInFile(mContext.getAssets().open(ASSETS_FONTS_PATH));

            if (json != null && json.has("fonts")) {
                JSONArray jsonArray = json.optJSONArray("fonts");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        if (jsonObj != null) {
                            // Each entry needs "name" and "file" keys; a missing key throws
                            // JSONException, which becomes a CoreError.
                            NAME_VALUE.put(jsonObj.getString("name"), ASSETS_FONT_PATH + jsonObj.getString("file"));
                        }
                    }
                }
            }
        } catch (IOException | JSONException e) {
            throw new CoreError("Unable to load mobyk font", e);
        }
    }
}
