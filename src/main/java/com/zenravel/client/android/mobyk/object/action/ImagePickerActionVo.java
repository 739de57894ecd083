/*
 * Image picker action that, on top of the common action data, reads from its JSON the target
 * element uid, the preview setting, the storage source and an optional storage variable name.
 */
package com.zenravel.client.android.mobyk.object.action;

import com.zenravel.client.android.mobyk.exception.MobyKException;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickerActionVo extends ActionVo {

    private static final String TAG = "ImagePickerActionVo";

    String storageVariable;
    private String mImageElementUid;
    private String mPreview;
    private String mSource;
    private String mStorageVariable;

    /**
     * Leaves every picker field null.
     */
    public ImagePickerActionVo() {
    }

    public ImagePickerActionVo(JSONObject pJSONData) throws MobyKException {
        super(pJSONData);

        try {
            // elementUid, preview and storage are required; a missing one throws JSONException,
            // which is rethrown as MobyKException. The storage value is kept as the source.
            this.mImageElementUid = pJSONData.getString("elementUid");
            this.mPreview = pJSONData.getString("preview");
            this.mSource = pJSONData.getString("storage");

            if (pJSONData.has("storageVariable")) {
                this.mStorageVariable = pJSONData.getString("storageVariable");
            }
        } catch (JSONException e) {
            throw new MobyKException(e.getMessage(), e);
        }
    }

    public String getImageElementUid() {
        return mImageElementUid;
    }

    public String getSource() {
        return mSource;
    }

    public String getPreview() {
        return mPreview;
    }

    public String getStorageVariable() {
        return mStorageVariable;
    }
}
