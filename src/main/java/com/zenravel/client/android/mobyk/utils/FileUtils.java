/*
 * Saves and loads JSON objects as files in the app's internal files directory, and checks whether
 * such files exist. Every path joins getFilesDir() and the given name with no separator added, so
 * names need a leading "/", as in "/data.json". I/O and parse errors are printed and swallowed:
 * loads then return null and a failed save is not reported to the caller.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

    public static boolean fileExistMainDir(Context pContext, String fileName) {
        String path = pContext.getFilesDir() + fileName;
        File f = new File(path);
        return f.exists();
    }

    public static void saveJsonInFile(Context pContext, String fileName, JSONObject json) {
        String path = pContext.getFilesDir() + fileName;
        File f = new File(path);

        FileOutputStream os;
        try {
            os = new FileOutputStream(f);
            // getBytes uses the platform default charset.
            os.write(json.toString().getBytes());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file does not exist or cannot be opened.
     */
    public static JSONObject loadJSONInFile(Context context, String pPath) {
        JSONObject JSON = null;
        File file;

        try {
            file = new File(context.getFilesDir() + pPath);

            if (file.exists()) {
                return loadJSONInFile(new FileInputStream(file));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return JSON;
    }

    /**
     * Reads the stream in 1024-byte chunks into one string and then parses it. Returns null for a
     * null stream, a read error or text that is not a JSON object.
     */
    public static JSONObject loadJSONInFile(InputStream pIS) {
        JSONObject result = null;

        if (pIS != null) {
            try {
                StringBuilder builder = new StringBuilder("");

                byte[] buffer = new byte[1024];
                int len;
                while ((len = pIS.read(buffer)) != -1) {
                    builder.append(new String(buffer, 0, len));
                }
                result = new JSONObject(builder.toString());
                pIS.close();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
