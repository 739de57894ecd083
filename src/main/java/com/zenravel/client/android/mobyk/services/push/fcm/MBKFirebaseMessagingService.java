/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. A new token is saved
 * to preferences, and the app subscribes to one topic chosen from the configured push mode. For
 * each message, processNotification merges the data payload and the notification payload into an
 * id, a title, a body, a path and an optional image. It shows a system notification through
 * TileNotification, using the image variant only when a bitmap was loaded. It then broadcasts the
 * same values inside the app when the body is not empty.
 */
package com.zenravel.client.android.mobyk.services.push.fcm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.enums.PushMode;
import com.zenravel.client.android.mobyk.services.notification.TileNotification;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

/**
 * Service de gestions des messages push de l'application.
 */
public class MBKFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MBKFirebaseMessaging";

    public static final String INTENT_FILTER_NOTIF = "INTENT_FILTER_NOTIF";
    public static final String NOTIF_EXTRA_PATH = "NOTIF_EXTRA_PATH";
    public static final String NOTIF_EXTRA_ID = "NOTIF_EXTRA_ID";
    public static final String NOTIF_EXTRA_TITLE = "NOTIF_EXTRA_TITLE";
    public static final String NOTIF_EXTRA_MESSAGE = "NOTIF_EXTRA_MESSAGE";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.d(TAG, "[onMessageReceived]");

        // getNotification is null for data-only messages, and the data map is empty when no data
        // was sent.
        if (remoteMessage != null) {
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Map<String, String> data = remoteMessage.getData();

            processNotification(notification, data);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        sendRegistrationToServer(s);
    }

    /**
     * Sauvegarde le token et abonne l'application au topic push.
     * @param token
     */
    protected void sendRegistrationToServer(String token) {
        PreferenceUtils.savePushToken(getApplicationContext(), token);

        // Topic mapping: DEV subscribes to DEV_ALL, MOBYVIEWER to APPID_ followed by the current
        // application id (for id 12, APPID_12), and any other mode to ALL.
        String myTopic = "ALL";

        PushMode pushMode = PropertiesUtil.getPushMode(getApplicationContext());
        switch (pushMode)
        {
            case DEV:
                myTopic = "DEV_ALL";
                break;
            case MOBYVIEWER:
                myTopic = "APPID_"+ MobyKActivity.currentApplicationId;
                break;
            default:
                myTopic = "ALL";
                break;
        }

        Log.d(TAG, "[MBKFirebaseMessagingService] Register to topic:"+myTopic);
        // This call only subscribes; no earlier topic subscription is removed here.
        FirebaseMessaging.getInstance().subscribeToTopic(myTopic);
    }

    /**
     * Generation de la notification
     * @param notification
     * @param data
     */
    protected void processNotification(RemoteMessage.Notification notification, Map<String, String> data)
    {
        // Defaults used when a key is missing: id 0, empty strings and no image.
        Integer nid = 0;
        String title = "";
        String body = "";
        String path = "";
        Bitmap bitmap = null;


        if (data != null && data.size() > 0) {
            Log.d(TAG, "Message data payload: " + data);
            if (data.containsKey("path")) {
                path = data.get("path");
            }
            if (data.containsKey("title")) {
                title = data.get("title");
            }
            if (data.containsKey("body")) {
                body = data.get("body");
            }
            if (data.containsKey("nid")) {
                // Integer.valueOf throws NumberFormatException for a non-numeric nid, and nothing
                // in this method catches it.
                nid = Integer.valueOf(data.get("nid"));
            }
            if (data.containsKey("image-url")) {
                String imageUri = data.get("image-url");
                try {
                    // The image is fetched synchronously on the messaging thread. A malformed URL
                    // or a failed download is caught as an IOException and leaves bitmap
                    // unchanged.
                    URL url = new URL(imageUri);
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                } catch(IOException e) {
                    System.out.println(e);
                }

            }
        }

        if (notification != null) {
            Log.d(TAG, "Message Notification Body: " + notification.getBody());
            // Notification payload values replace the data values, even when getTitle or getBody
            // return null.
            title = notification.getTitle();
            body = notification.getBody();
            // A notification image, when present and downloaded, replaces any bitmap already
            // loaded from image-url.
            if(notification.getImageUrl() != null)
            {
                String imageUri = notification.getImageUrl().toString();
                try {
                    URL url = new URL(imageUri);
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                } catch(IOException e) {
                    System.out.println(e);
                }
            }
        }

        // This fallback reads the image_url key, which is distinct from image-url above. It
        // downloads only when display_type is image and no bitmap has been loaded yet.
        if(data.containsKey("display_type") && data.containsKey("image_url"))
        {
            if(data.get("display_type").contentEquals("image") && bitmap == null)
            {
                String imageUri = data.get("image_url");
                try {
                    URL url = new URL(imageUri);
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                } catch(IOException e) {
                    System.out.println(e);
                }
            }
        }


        if(bitmap != null)
            displayNotificationWithImage(nid, title, body, path, bitmap);
        else
            displayNotification(nid, title, body, path);

        // The broadcast follows the display and is sent after either notification variant.
        sendIntent(nid, title, body, path);
    }

    /**
     * Envoi une broadcast avec les donnees concernant la notification
     * @param nid
     * @param message
     * @param link
     */
    protected void sendIntent(Integer nid, String title, String message, String link) {

        // Messages with a null or empty body are still shown as notifications but are not
        // broadcast.
        if (message != null && !message.isEmpty())
        {
            // Receivers registered for INTENT_FILTER_NOTIF read the values back through the
            // NOTIF_EXTRA keys declared above.
            Intent pushNotification = new Intent(INTENT_FILTER_NOTIF);
            pushNotification.putExtra(NOTIF_EXTRA_ID, nid);
            pushNotification.putExtra(NOTIF_EXTRA_TITLE, title);
            pushNotification.putExtra(NOTIF_EXTRA_MESSAGE, message);
            pushNotification.putExtra(NOTIF_EXTRA_PATH, link);

            // on envoi une broadcast pour signaler la reception d'une notification et traitement dans l'application
            sendBroadcast(pushNotification);
        }
    }

    /**
     * Affiche une notification du systeme
     *
     * @param nid        identifiant de la notification
     * @param title      titre de la notification
     * @param message    message de la notification
     * @param pushPath    lien de la notification (optionnel)
     */
    protected void displayNotification(Integer nid, String title, String message, String pushPath) {

        TileNotification notif = new TileNotification();
        notif.displayNotification(getApplicationContext(), title ,message, pushPath, nid, soundIsEnabled());
    }

    /**
     * Same as displayNotification, but passes the downloaded bitmap for an image-style
     * notification.
     */
    protected void displayNotificationWithImage(Integer nid, String title, String message, String pushPath, Bitmap bitmap) {

        TileNotification notif = new TileNotification();
        notif.displayNotificationWithImage(getApplicationContext(), title ,message, pushPath, nid, soundIsEnabled(), bitmap);
    }

    /**
     * Always returns true here; as a protected method, a subclass can override it to change the
     * sound setting passed to every notification.
     */
    protected boolean soundIsEnabled()
    {
        boolean enabled = true;

        return enabled;
    }
}
