/*
 * Downloads an image from a URL on a background thread and reports a Bitmap or a status code to a
 * delegate. The download follows up to MAX_REDIRECTS 301 or 302 redirects. It sends the auth token
 * only to URLs that isSameOrigin accepts. The image is read twice: first for its size only, then
 * decoded with a sample size when a side reaches 1024. onPostExecute sends the bitmap or the last
 * HTTP status to the delegate, keyed by the original URL.
 */
package com.zenravel.client.android.mobyk.services.requestManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.utils.MediaUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class MediaRequestTask extends AsyncTask<String, Void, Bitmap> {
    private final String TAG = "MediaRequestTask";
    /**
     * redirectCount starts at 0 and a redirect is followed only while it is below 10, so the
     * eleventh 301 or 302 in a row returns null.
     */
    private static final int MAX_REDIRECTS = 10;

    /*========================================================================================
    = VARIABLES
    ==========================================================================================*/

    public MediaRequestTaskDelegate delegate;
    /**
     * Always the original URL, even after redirects, so the delegate gets back the key it asked
     * for.
     */
    String url = null;
    HttpURLConnection  connection;
    private boolean isRunning;
    /**
     * Reset on each redirect hop, so the logged time covers only the final URL's two fetches.
     */
    private long t0;
    /**
     * Holds the status of the last response; if the first request throws before responding, it
     * stays 0 and that is what receiveError gets.
     */
    private int statusCode;

    /*========================================================================================
    = PRIVATE METHODS
    ==========================================================================================*/

    Bitmap downloadAvatar(String url) {
        return downloadAvatar(url, url);
    }

    Bitmap downloadAvatar(String originUrl, String url) {
        return downloadAvatar(originUrl, url, 0);
    }

    /**
     * Identical strings pass. Otherwise the hosts must match, ignoring case; ports are not
     * compared, and an https origin only accepts an https target. For example, an https origin on
     * host a rejects an http URL on host a, while an http origin accepts an https one.
     */
    private static boolean isSameOrigin(String originUrl, String url) {
        if (url.equals(originUrl)) {
            return true;
        }
        try {
            URI origin = new URI(originUrl);
            URI target = new URI(url);
            // A relative Location parses with a null host and fails here, so no token is sent to
            // it.
            if (origin.getHost() == null || !origin.getHost().equalsIgnoreCase(target.getHost())) {
                return false;
            }
            if ("https".equalsIgnoreCase(origin.getScheme())) {
                return "https".equalsIgnoreCase(target.getScheme());
            }
            return true;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    private Bitmap downloadAvatar(String originUrl, String url, int redirectCount) {
        this.url = originUrl;

        // Each hop opens its own client, which the finally block closes, so a redirect chain never
        // shares a connection.
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        HttpGet getRequest = new HttpGet(url);
        if (isSameOrigin(originUrl, url)) {
            getRequest.setHeader(MobyKActivity.headerTokenKey, MobyKActivity.currentTokenAuth);
        }

        t0 = System.currentTimeMillis();

        try {
            HttpResponse getResponse = client.execute(getRequest);
            statusCode = getResponse.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                // Only 301 and 302 are followed; any other non-200 status, or a 302 with no
                // Location, returns null, and the delegate gets that status code.
                if(statusCode == HttpStatus.SC_MOVED_PERMANENTLY || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                    Header location = getResponse.getFirstHeader("Location");
                    if (location != null && redirectCount < MAX_REDIRECTS) {
                        String redirectUrl = location.getValue();

                        Log.i(TAG, "Use redirect : " + redirectUrl);

                        return downloadAvatar(originUrl, redirectUrl, redirectCount + 1);
                    }
                }
                return null;
            }

            HttpEntity entity = getResponse.getEntity();
            if (entity == null) {
                return null;
            }

            InputStream content = null;
            try {
                content = entity.getContent();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true; // obtain bitmap's dimensions without allocating any memory for the bitmap itself

                // This pass only fills outWidth and outHeight, and it uses up the first response
                // stream.
                BitmapFactory.decodeStream(content, null, options); // prélecture juste pour obtenir les dimensions de l'image

                // The threshold is inclusive: an image of 1000x800 is decoded at full size, while
                // one of 1024x10 gets a sample size computed for 1024x1024.
                if (options.outWidth >= 1024 || options.outHeight >= 1024) { // adaptation si nécessaire pour utiliser moins de mémoire
                    options.inSampleSize = MediaUtils.calculateInSampleSize(options, 1024, 1024);
                }

                options.inJustDecodeBounds = false;
                // This sends the same request again, token header included, to get a fresh stream
                // for the full decode.
                HttpEntity newEntity = client.execute(getRequest).getEntity(); // new stream. for some reason, we only can read a stream one time

                // decodeStream returns null for data it cannot decode, which the delegate then
                // sees as an error with status 200.
                Bitmap resultBitmap = BitmapFactory.decodeStream(newEntity.getContent(), null, options);

                Log.d(TAG, "Finished download url: " + originUrl.substring(originUrl.length() - 20));
                Log.d(TAG, "Finished download url, time: " + (System.currentTimeMillis() - t0) + " ms");

                return resultBitmap;
            } finally {
                if (content != null) {
                    content.close();
                }
                // Releases the first response's entity whether or not decoding succeeded.
                entity.consumeContent();
            }
        } catch (Exception e) {
            // Any failure, including an IOException from either request, aborts the request and
            // falls through to return null.
            getRequest.abort();
        } finally {
            if (client != null) {
                client.close();
            }
        }

        return null;
    }

    /*========================================================================================
    = OVERRIDE METHODS
    ==========================================================================================*/

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first URL is used, and any others are ignored.
        return downloadAvatar(params[0]);
    }

    @Override
    protected void onPreExecute() {
        // Cleared in onPostExecute, so isRunning reports true from just before the download starts
        // until its result has been delivered.
        isRunning = true;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (delegate != null) {
            if (result != null) {
                delegate.receiveResult(url, result);
            } else {
                delegate.receiveError(url, statusCode);
            }
        }

        isRunning = false;
    }

    /*========================================================================================
    = ACCESSORS
    ==========================================================================================*/

    public boolean isRunning() {
        return isRunning;
    }

    public String getUrl() {
        return url;
    }
}
