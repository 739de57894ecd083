package com.zenravel.client.android.mobyk.object;

/**
 * Media uploaded or saved by the image picker: its id and its url.
 */
public class MediaDescriptorVo {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
