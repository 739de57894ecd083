/*
 * Reads and fills parameters of URL-like entries against a pattern made of "/"-separated segments
 * with "{name}" placeholders. A parameter path is split by PathHelper, and its first part picks
 * the binding: "url[@url]" means a path segment located by its position in the pattern, and
 * "url[@get]" means a query-string parameter. getParameter extracts one value from an entry, and
 * setParameters fills the pattern and prepends host and port. Binding names are matched without
 * regard to case.
 */
package com.zenravel.client.android.mobyk.utils;

import android.net.Uri;
import android.util.Pair;

import com.zenravel.plugin.path.utils.PathHelper;

import java.util.List;

public class EntryParser {

    private static final String TAG = "EntryParser";
    private static final String URL_TYPE = "url[@url]";
    private static final String GET_TYPE = "url[@get]";

    /**
     * Set once by the constructor; setParameters works on a local copy, so the pattern stays
     * reusable.
     */
    private String pattern = "";

    public EntryParser(String pattern) {
        this.pattern = pattern;
    }


    /**
     * Returns null for a null path, an unknown binding, a segment index out of range or an absent
     * query parameter. A non-null path must split into at least two parts, or get(1) throws.
     */
    public String getParameter(String entry, String path) {
        if (path != null) {
            List<String> pathSplited = PathHelper.splithPath(path);
            String urlPathBindType = pathSplited.get(0);
            String paramName = pathSplited.get(1);

            if (URL_TYPE.equalsIgnoreCase(urlPathBindType)) {
                int urlSectionParam = getIndexParameter(pattern, paramName);

                String url = entry.substring((entry.indexOf("//") + 2));
                if (entry.startsWith("http"))
                    url = url.substring(url.indexOf("/") + 1);

                if (url.contains("?")) {
                    url = url.substring(0, url.indexOf("?"));
                }

                String[] urlSplited = url.split("/");

                if (urlSectionParam > -1 && urlSectionParam < urlSplited.length) {
                    return urlSplited[urlSectionParam];
                }

            } else if (GET_TYPE.equalsIgnoreCase(urlPathBindType)) {
                Uri uriParser;

                uriParser = Uri.parse(entry);
                // Returns null when the entry has no query parameter of that name.
                return uriParser.getQueryParameter(paramName);
            }
        }

        return null;

    }

    public String setParameters(String hostAndPort, List<Pair<String, String>> parameters) {
        String result = pattern;

        for (Pair<String, String> param : parameters) {
            if (param != null) {
                List<String> pathSplited = PathHelper.splithPath(param.first);
                String urlPathBindType = pathSplited.get(0);

                if (URL_TYPE.equalsIgnoreCase(urlPathBindType)) {
                    // With no placeholder left, findParameterName returns null, the search text
                    // becomes "{null}", and nothing is replaced.
                    result = result.replace("{" + findParameterName(result) + "}", param.second);
                } else if (GET_TYPE.equalsIgnoreCase(urlPathBindType)) {
                    // For query parameters the name is the last part of the path, not the second.
                    String paramName = pathSplited.get(pathSplited.size() - 1);

                    // Removes the placeholder and any trailing slash before adding the query.
                    // Example: "items/{q}" with q = "x" gives "items?q=x", and a second query
                    // parameter is appended with "&".
                    result = result.replace("{" + paramName + "}", "");

                    if (result.endsWith("/"))
                        result = result.substring(0, result.length() - 1);

                    String token = "?";

                    if (result.contains("?"))
                        token = "&";

                    result = new StringBuilder(result).append(token).append(paramName).append("=").append(param.second).toString();
                }
            }
        }

        // No separator is added, so hostAndPort must end where the pattern begins.
        return hostAndPort + result;
    }

    private String findParameterName(String pattern) {
        String result = null;

        if (pattern.contains("{") && pattern.contains("}")) {
            // Returns the text between the first "{" and the first "}".
            result = pattern.substring(pattern.indexOf("{") + 1, pattern.indexOf("}"));
        }

        return result;
    }

    /**
     * Find the section number or return -1
     *
     * @param pattern
     * @param key
     */
    private int getIndexParameter(String pattern, String key) {
        String strs[] = pattern.split("/");
        for (int i = 0; i < strs.length; i++) {
            // Segments are compared without regard to case.
            if (strs[i].equalsIgnoreCase("{" + key + "}"))
                return i;
        }
        return -1;
    }

}
