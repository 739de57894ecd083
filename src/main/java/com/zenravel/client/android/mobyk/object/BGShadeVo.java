/*
 * Wraps a gradient shade's JSON and derives the stop locations, colors and orientation on each
 * call rather than caching them. Each color combines an entry of "colors" with the matching entry
 * of "alphas" and the alpha set through setAlpha, which starts at 255. On a JSONException each
 * getter logs it and returns zero, or an array that may be empty or only partly filled.
 */
package com.zenravel.client.android.mobyk.object;

import android.graphics.Color;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGShadeVo {
    private static final String TAG = "BGShadeVo";
    private JSONObject json;
    /**
     * Scale from 0 to 255 applied on top of each per-stop alpha; 255 leaves them unchanged.
     */
    private double alpha;

    public BGShadeVo(final JSONObject json) {
        this.json = json;
        this.alpha = 255;
    }

    public JSONObject toJson() {
        return json;
    }

    public float[] getLocations() {
        float[] result = new float[0];
        try {
            final JSONArray ratios = json.getJSONArray("ratios");
            result = new float[ratios.length()];
            for (int i = 0; i < ratios.length(); i++) {
                // Ratios are on a 0 to 255 scale; dividing maps them into 0..1, e.g. 128 becomes
                // about 0.502.
                result[i] = (float) (ratios.getDouble(i) / 255);
            }
        } catch (final JSONException e) {
            Log.e(TAG, "[getLocations] Failed to get locations", e);
        }
        return result;
    }

    public int[] getColors() {
        int[] result = new int[0];
        try {
            final JSONArray colors = json.getJSONArray("colors");
            final JSONArray alphas = json.getJSONArray("alphas");
            result = new int[colors.length()];
            for (int i = 0; i < colors.length(); i++) {
                // The color may be a String instead of a long.
                String colorStr = null;
                if (colors.get(i) instanceof String) {
                    colorStr = colors.getString(i);
                } else {
                    // Numeric colors become lowercase hex, e.g. 255 becomes "ff".
                    colorStr = String.format("%x", colors.getLong(i));
                }

                // Left-pads to six digits so short values parse as RGB: "ff" becomes "0000ff".
                if (colorStr.length() < 6) {
                    for (int j = 6 - colorStr.length(); j > 0; j--) {
                        colorStr = "0" + colorStr;
                    }
                }
                // Color.parseColor needs a leading '#'; a string already holding one anywhere is
                // left as is.
                if (!colorStr.contains("#")) {
                    colorStr = "#" + colorStr;
                }
                final int color = Color.parseColor(colorStr);
                final float[] hsv = new float[3];
                int colorAlpha = 0;
                Color.colorToHSV(color, hsv);
                // Each per-stop alpha is taken as 0..1 and scaled by the shade alpha: with
                // alphas[i] = 0.5 and setAlpha(127.5), 0.5 * 0.5 * 255 gives 63.
                colorAlpha = (int) (alphas.getDouble(i) * (alpha / 255) * 255);
                // The HSV round trip keeps the parsed color's hue, saturation and value and
                // replaces only its alpha.
                result[i] = Color.HSVToColor(colorAlpha, hsv);
            }

        } catch (final JSONException e) {
            Log.e(TAG, "[getColors] Failed to get color", e);
        }
        return result;
    }

    public int getOrientation() {
        int result = 0;
        try {
            result = json.getInt("orientation");
        } catch (final JSONException e) {
            Log.e(TAG, "[getOrientation] Failed to get orientation", e);
        }
        return result;
    }

    /**
     * Takes effect on the next getColors call, since colors are computed on demand.
     */
    public void setAlpha(final double alpha) {
        this.alpha = alpha;
    }
}
