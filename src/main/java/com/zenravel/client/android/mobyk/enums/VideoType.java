/*
 * Lists the video formats a video action can carry, each with a numeric id and a name, and maps a
 * numeric format to its type.
 */
package com.zenravel.client.android.mobyk.enums;

/**
 * Format of a video action ("format" of core.action.readVideo).
 */
public enum VideoType {
    OTHER(0, "other"), MPEG_4(1, "mpeg4");

    private final int id;
    private final String name;

    private VideoType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static VideoType getVideoType(int format) {
        for (VideoType t : values()) {
            if (t.id == format) {
                return t;
            }
        }
        // Ids with no match fall back to OTHER, so 1 gives MPEG_4 and 7 gives OTHER.
        return OTHER;
    }
}
