/*
 * Posts Android notifications that reopen the app's launcher activity when tapped, passing an
 * optional "path" extra. Each public entry point builds that launch intent and copies a non-empty
 * path into it. It then hands off to one of two private builders, which fill in fallback icon and
 * title, make sure the channel exists, and post under the given id. displayTileNotification reads
 * the title, message, path and an optional "nid" id from an incoming Intent.
 * NOTIFICATION_VISIBILITY is a shared mutable static that only the plain builder applies.
 */
package com.zenravel.client.android.mobyk.services.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenravel.client.android.mobyk.utils.ApplicationUtils;
import com.zenravel.mobyk.R;

public class TileNotification {
    private static final String TAG = "TileNotification";
    /**
     * Read on every post by the plain builder. The default 0 equals
     * NotificationCompat.VISIBILITY_PRIVATE.
     */
    public static int NOTIFICATION_VISIBILITY = 0;
    /**
     * Used both to create the channel and in every builder. On Android 8.0 and later, a post shows
     * only if this channel exists, so createChannel runs before each notify.
     */
    private static final String CHANNEL_ID = "notifications";
    public static void displayNotification(Context context, String title, String message, String path, int idNotification, boolean playSound){
        Log.d(TAG, "[displayTileNotification]");
        Intent intent = createNotificationIntent(context);
        // A null or empty path leaves the extra off the intent, so the opened activity sees no
        // "path".
        if (path != null && !path.isEmpty()) {
            intent.putExtra("path", path);
        }

        displayNotification(context, title, message, idNotification,
                intent, playSound);
    }

    public static void displayNotificationWithImage(Context context, String title, String message, String path, int idNotification, boolean playSound, Bitmap bitmap){
        Log.d(TAG, "[displayTileNotification]");
        Intent intent = createNotificationIntent(context);
        if (path != null && !path.isEmpty()) {
            intent.putExtra("path", path);
        }

        displayNotificationWithImage(context, title, message, idNotification,
                intent, playSound, bitmap);
    }

    public static void displayTileNotification(Context context, Intent data, int idNotification, boolean playSound) {

        Log.d(TAG, "[displayTileNotification] from Intent");
        String path = data.getStringExtra("path");
        Intent intent = createNotificationIntent(context);
        String nid = data.getStringExtra("nid");
        // nid is parsed as a decimal int, and a non-numeric value throws NumberFormatException.
        // For example, nid "42" posts under id 42 whatever idNotification is, while a missing or
        // empty nid uses idNotification.
        int nidInt = (nid != null && !nid.isEmpty()) ? Integer.valueOf(nid) : idNotification;


        Log.d(TAG, "[displayTileNotification] path : " + path + " id:" + nidInt);
        String title = data.getStringExtra("title");
        String message = data.getStringExtra("message");

        if (path != null && !path.isEmpty()) {
            intent.putExtra("path", path);
        }

        displayNotification(context, title, message, nidInt, intent, playSound);
    }

    // since Android 8.0 a notification is only posted on a channel
    private static void createChannel(Context context, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every post is fine. The channel's name is the app label.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    private static Intent createNotificationIntent(Context context){
        // The component of the launch intent names the launcher activity class. Resolving it lets
        // the notification reopen that activity.
        String packageName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
        Class clazz = null;
        try {
            clazz = Class.forName(packageName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return new Intent(context.getApplicationContext(), clazz);

    }
    
    private static void displayNotification(Context context, String title, String message, int idNotification, Intent intent, boolean playSound) {

        // The icon is chosen in this order: a drawable named "notification_icon", then the app
        // icon, then R.mipmap.ic_launcher. Each step runs only when the one before it gave 0.
        int icon = ApplicationUtils.getDrawableRessources(context, "notification_icon");

		if(icon == 0){
			icon = context.getApplicationInfo().icon;
		}

        if(title == null || title.isEmpty()) {
             // A null or empty title is replaced by the app_name string, looked up by name.
             int app_name = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
            title = context.getString(app_name);
        }

        if (icon == 0) {
            icon = R.mipmap.ic_launcher;
        }

        // If the activity is already on top, it gets the intent through onNewIntent instead of
        // starting a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A unique action makes each intent distinct to Intent.filterEquals. With request code 0
        // and FLAG_UPDATE_CURRENT, this stops a newer post from overwriting the path extras of
        // older notifications.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        // FLAG_IMMUTABLE supplies the explicit mutability flag that Android 12 and later require.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(context, notificationManager);


      NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(title)
                        .setSmallIcon(icon)

        				.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(message))
                        .setContentText(message)
                        .setAutoCancel(true)
                .setVisibility(NOTIFICATION_VISIBILITY);

        // Asks for the default sound, vibration and lights. On Android 8.0 and later the channel's
        // settings apply instead.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        
        mBuilder.setContentIntent(pIntent);

        if(playSound){
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(notification);
        }

        // Posting again with the same id replaces the notification already shown under it.
        notificationManager.notify(idNotification, mBuilder.build());
    }




    private static void displayNotificationWithImage(Context context, String title, String message, int idNotification, Intent intent, boolean playSound, Bitmap bitmap) {

        int icon = ApplicationUtils.getDrawableRessources(context, "notification_icon");

        if(icon == 0){
            icon = context.getApplicationInfo().icon;
        }

        if(title == null || title.isEmpty()){
            int app_name = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
            title = context.getString(app_name);
        }

        if (icon == 0) {
            icon = R.mipmap.ic_launcher;
        }


        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Long.toString(System.currentTimeMillis()));


        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(context, notificationManager);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(title)
                        .setSmallIcon(icon)

                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message)
                        .setAutoCancel(true)
        ;


        // Unlike the plain builder, this one never sets visibility, so NOTIFICATION_VISIBILITY has
        // no effect here.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);


        mBuilder.setContentIntent(pIntent);

        if(playSound){
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(notification);
        }

        // A non-null bitmap swaps the BigTextStyle above for BigPictureStyle, so the expanded view
        // shows the picture instead of the full message. bigLargeIcon(null) hides the thumbnail
        // once expanded, while setLargeIcon shows the bitmap when collapsed. With a null bitmap,
        // the result matches the plain builder except for visibility.
        if(bitmap!=null) {
            mBuilder.setStyle(new NotificationCompat.BigPictureStyle().
                    bigLargeIcon(null).
                    bigPicture(bitmap))
            ;
            mBuilder.setLargeIcon(bitmap);
        }

        notificationManager.notify(idNotification, mBuilder.build());
    }

}
