/*
 * Screen density formats, each with an id, a path-like value string and a density factor, with a
 * lookup from a density.
 */
package com.zenravel.client.android.mobyk.enums;

public enum ScreenFormat {

    /**
     * The ids are 1, 2, 3, 8 and 9, which is not a continuous range, so getId cannot be used as an
     * array index.
     */
    MDPI(1, "1x/mdpi/320", 1.0f), LDPI(2, "1.5x/ldpi/480", 1.5f), XDPI(3, "2x/xdpi/640", 2.0f), XXDPI(8, "3x/xxdpi/1080", 3.0f), XXXDPI(9, "4x/xxxdpi/1280", 4.0f);

    public static boolean OLD_FORMAT = false;

    private int id;
    private final String value;
    private final float density;

    private ScreenFormat(int id, String value, float density) {
        this.id = id;
        this.value = value;
        this.density = density;
    }

    public String getValue() {
        return value;
    }

    public static ScreenFormat getScreenFormat(float density) {
        for (ScreenFormat format : values()) {
            // Exact float equality: getScreenFormat(2.0f) gives XDPI, but densities such as 0.75f
            // or 2.625f match nothing and fall back to LDPI.
            if (format.density == density) {
                return format;
            }
        }
        return LDPI;
    }

    public int getId() {
        return id;
    }
}
