/*
 * Reads a text asset into a String by opening it through the context's AssetManager and collecting
 * it line by line in the given charset, which is UTF-8 by default.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReaderUtil {

    public static String getContentOfFile(final Context pContext, final String pAssetFilePath) {
        return getContentOfFile(pContext, pAssetFilePath, "UTF-8");
    }

    public static String getContentOfFile(final Context pContext, final String pAssetFilePath, String readerEncoding) {

        String asset = null;
        AssetManager assetManager = pContext.getAssets();

        // try-with-resources closes the asset stream even when reading fails. An IOException, such
        // as a missing path or an unknown charset name, is logged and null is returned.
        try (InputStream istr = assetManager.open(pAssetFilePath)) {
            asset = getContentOfFile(istr, readerEncoding);

        } catch (IOException e) {
            Log.e("AssetReaderUtil", "[getContentOfFile] Failed to read file, path: "+pAssetFilePath, e);
        }

        return asset;
    }

    /**
     * Does not close the stream, which stays owned by the caller. readLine strips "\n", "\r" or
     * "\r\n", and each line gets '\n' re-appended, so "a\r\nb" becomes "a\nb\n" and an empty
     * stream gives "".
     */
    public static String getContentOfFile(final InputStream pInputStream, String readerEncoding) throws IOException {
        String asset;
        BufferedReader r = new BufferedReader(new InputStreamReader(pInputStream, readerEncoding));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = r.readLine()) != null) {
            total.append(line).append('\n');
        }
        asset = total.toString();
        return asset;
    }
}
