/*
 * Builds the path of a resized media file and spreads apps over a two-level directory tree keyed
 * by the app id in hex. For example, base "/media", app 300, media "m1" and 200x100 give
 * "/media/01/2c/m1/m1_200x100-2". The "-2" suffix is added only when both dimensions are positive,
 * so 0x100 ends in "_0x100".
 */
package com.zenravel.client.android.mobyk.utils;

public class PathGeneratorUtil {

    public static String buildCroppedMediaPath(String basePath, Integer appId,
                                               String mediaId, long width, long height) {
        StringBuilder sb = new StringBuilder(basePath);

        // ajout du repertoire final s'il n'est pas présent
        if (!basePath.endsWith("/")) {
            sb.append("/");
        }

        // ajout de la clé de dispatch sur appid
        sb.append(appIdEncoder(appId));
        // ajout de l'ID du media
        sb.append("/");
        sb.append(mediaId);
        sb.append("/");
        sb.append(mediaId);

        // ajout du sufixe d'une image
        sb.append("_");
        sb.append(width);
        sb.append("x");
        sb.append(height);

        if (width > 0 && height > 0) {
            sb.append("-");
            sb.append(2);
        }

        return sb.toString();
    }

    public static String appIdEncoder(Integer appId) {
        String encoded = Integer.toHexString(appId);

        // The hex id is left-padded to four digits and split after two: 10 gives "00/0a", 255
        // gives "00/ff", 4096 gives "10/00". Five or more hex digits, including any negative id,
        // are returned unsplit.
        switch (encoded.length()) {
            case 1:
                encoded = "00" + "/" + "0" + encoded;
                break;
            case 2:
                encoded = "00" + "/" + encoded;
                break;
            case 3:
                encoded = "0" + encoded.substring(0, 1) + "/"
                        + encoded.substring(1);
                break;
            case 4:
                encoded = encoded.substring(0, 2) + "/"
                        + encoded.substring(2);
                break;
        }

        return encoded;
    }

}
