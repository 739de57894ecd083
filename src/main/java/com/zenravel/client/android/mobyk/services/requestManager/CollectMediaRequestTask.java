/*
 * Uploads a bitmap as a JPEG to the media collection endpoint and hands the returned media id to
 * the delegate. collectMedia starts a CompressTask that shrinks and compresses the image off the
 * main thread. Its onPostExecute override then calls sendCompressStream with the dimensions that
 * doInBackground stored on the task. sendCompressStream builds a form-encoded POST and passes it
 * to the inherited execute. The response envelope is unwrapped by MobyApiRequestTask, which calls
 * makeSuccess with the inner result.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.exception.RequestException;
import com.zenravel.client.android.mobyk.object.MediaDescriptorVo;
import com.zenravel.client.android.mobyk.utils.MediaUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectMediaRequestTask extends MobyApiRequestTask {
    private static final String TAG = "CollectMediaRequestTask";

    /*========================================================================================
    = CONSTRUCTORS
    ==========================================================================================*/

    public CollectMediaRequestTask(final Context context) {
        super(context);
    }

    /*========================================================================================
    = PUBLIC METHODS
    ==========================================================================================*/

    public void collectMedia(final int appId, Bitmap bmp) {
        // The anonymous subclass reads mediaWidth and mediaHeight in onPostExecute, which runs
        // after doInBackground has set them, so the width and height sent are the sizes after any
        // resize.
        new CompressTask() {
            @Override
            protected void onPostExecute(ByteArrayOutputStream result) {
                sendCompressStream(appId, mediaWidth, mediaHeight, result);
            }
        }.execute(bmp);
    }

    /*========================================================================================
    = PRIVATE METHODS
    ==========================================================================================*/

    private void sendCompressStream(final int appId, int bmpWidth, int bmpHeight, ByteArrayOutputStream byteStream) {
        try {
            // The appId travels in the query string, while every other field goes in the form
            // body.
            String url = getApiUrl(getContext()) + "collect/media/upload?appId=" + appId;

            // Base64.DEFAULT wraps lines, so the string is URL-encoded before going into the form,
            // keeping '+', '/', '=' and the line breaks intact once the form is decoded.
            String base64Media = Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);

            // size counts the Base64 characters, line breaks included, not the raw JPEG bytes; the
            // name is a fresh random UUID plus ".jpg", so two uploads of the same image still get
            // different names.
            String body = "data=" + URLEncoder.encode(base64Media, "utf-8") + "&size=" + base64Media.length()
                    + "&mediaType=1&mimeType=image/jpeg&name=" + UUID.randomUUID().toString() + ".jpg&width=" + bmpWidth
                    + "&height=" + bmpHeight;

            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // The auth header name and token come from static fields on MobyKActivity, so the
            // token current when this line runs is the one sent.
            httpPost.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
            httpPost.setEntity(new StringEntity(body, "UTF-8"));

            // The response string comes back through MobyApiRequestTask.onPostExecute, which then
            // calls makeSuccess or makeError.
            execute(httpPost);
        } catch (UnsupportedEncodingException e) {
            // The failure is only logged and no makeError is raised, so the delegate gets no
            // callback for this upload.
            Log.e(TAG, "[sendCompressStream] Failed to send stream, appId: " + appId + ", bmpWidth: " + bmpWidth + ", bmpHeight: " + bmpHeight, e);
        }
    }

    /*========================================================================================
    = OVERRIDE METHODS
    ==========================================================================================*/

    @Override
    protected void makeSuccess(Object result) {
        // With no delegate set, the response is dropped without being parsed.
        if (delegate != null) {
            MediaDescriptorVo obj = null;
            try {
                obj = new MediaDescriptorVo();
                // The result is cast to JSONObject; if it has no "uid" key, getString throws
                // JSONException, which is reported as a parse error below.
                obj.setId(((JSONObject) result).getString("uid"));
                obj.setUrl(((JSONObject) result).getString("uid"));
                delegate.receiveResult(getMethod(), obj);
            } catch (JSONException e) {
                Log.e(TAG, "[makeSuccess] Failed to build MediaDescription, obj : " + result, e);
                // The raw body is not attached here, unlike the envelope parse error in
                // MobyApiRequestTask.
                makeError(new RequestException(getMethod(), RequestTaskErrorType.PARSE_ERROR, getStatusCode(), null));
            }
        }
    }

    @Override
    public String getMethod() {
        // This path matches the one built into the upload URL and names the request in any
        // RequestException.
        return "collect/media/upload";
    }

    /*========================================================================================
    = INNER CLASSES / INTERFACE
    ==========================================================================================*/

    public abstract class CompressTask extends AsyncTask<Bitmap, Void, ByteArrayOutputStream> {
        protected int mediaWidth;
        protected int mediaHeight;

        @Override
        protected ByteArrayOutputStream doInBackground(Bitmap... arg0) {
            Bitmap bmp = arg0[0];

            // The resize only happens when a side exceeds 720: a 1280x720 image is resized, but a
            // 720x720 one is left as it is.
            final int maxSize = 720;
            if (bmp.getWidth() > maxSize || bmp.getHeight() > maxSize) {
                bmp = MediaUtils.getResizedBitmap(bmp, maxSize, maxSize);
            }

            // These are read after any resize, so they describe the image that is actually
            // compressed.
            mediaWidth = bmp.getWidth();
            mediaHeight = bmp.getHeight();

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The quality value of 40 trades image detail for a smaller upload.
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, byteStream);

            return byteStream;
        }
    }
}
