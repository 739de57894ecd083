/*
 * Static helpers for an Android app: runtime permission checks, reading text assets, device and
 * app identification, connectivity, resource lookup, a two-button dialog, and deprecated access to
 * named context variables. The permission helpers build on hasPermission, which asks the
 * PackageManager whether this package holds a permission. The context-variable helpers find a
 * ContextProxy by class name through CustomContextApiFacade, resolve the name to a
 * VariableDefinitionVo, then read, write or clear that variable through the caller's
 * IContentAccessor, throwing ContextOperationException when either lookup fails. The property
 * getters delegate to the RawFileProperties singleton, loading it on first use.
 */
package com.zenravel.client.android.mobyk.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.enums.ScreenFormat;
import com.zenravel.client.android.mobyk.exception.ContextOperationException;
import com.zenravel.client.android.mobyk.facade.accessor.EntitiesContentAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.EntityContentAccessorFacade;
import com.zenravel.client.android.mobyk.facade.accessor.MapEntitiesContentAccessorFacade;
import com.zenravel.client.android.mobyk.object.entity.IEntity;
import com.zenravel.client.android.mobyk.object.entity.MobytListVo;
import com.zenravel.plugin.context.ContextProxy;
import com.zenravel.plugin.context.accessor.IContentAccessor;
import com.zenravel.plugin.context.accessor.IContextContentAccessor;
import com.zenravel.plugin.context.model.VariableDefinitionVo;
import com.zenravel.plugin.proxy.CustomContextApiFacade;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class ApplicationUtils {

    private static final String TAG = "ApplicationUtils";

    /**
     * Answers from showExplanationDialog: onYes runs from the positive button, onNo from the
     * negative one, which exists only when a no title is given.
     */
    public interface Callback {
        void onYes();

        void onNo();
    }

    /**
     * Returns false if any permission is both not granted and not due a rationale according to
     * ActivityCompat, as when it was never requested or the user asked not to be asked again; an
     * empty array, or one where each permission is granted or due a rationale, gives true.
     */
    public static boolean shouldShowRequestPermissionsRationale(final Activity activity, final String[] permissions) {
        boolean shouldShow = true;
        for (String permission : permissions) {
            if (!hasPermission(activity, permission) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            ) {
                shouldShow = false;
            }
        }
        return shouldShow;

    }


    /**
     * Checks the manifest's requested permissions, not whether they are granted; any exception,
     * including a missing package entry, is printed and gives false.
     */
    public static boolean containPermission(final Context context, final String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests none, hence the null check.
            String[] permissions = info.requestedPermissions;//This Array contains all requested permissions.
            if (permissions != null) {
                for (String p : permissions) {
                    if (p.equals(permission))//Check for your required permission
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the PackageManager reports PERMISSION_GRANTED for this app's own package
     * name.
     */
    public static boolean hasPermission(final Context context, final String permission) {
            PackageManager pm = context.getPackageManager();
            int hasPerm = pm.checkPermission(
                    permission,
                    context.getPackageName());
            return hasPerm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks every entry without stopping early and returns true only if all are granted; an empty
     * array gives true.
     */
    public static boolean hasPermissions(final Context context, final String[] permissions) {
        boolean has = true;
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                has = false;
            }
        }
        return has;
    }


    public static String getContentOfFile(final Context context, final String fileName) {
        return getContentOfFile(context, fileName, "UTF-8");
    }

    /**
     * Reads the asset line by line and appends a newline after each line, so a non-empty result
     * always ends in \n and CRLF endings become \n: an asset holding a\r\nb yields a\nb\n. An
     * asset that cannot be opened or read, or an unknown encoding name, is logged and gives null;
     * try-with-resources closes the reader either way.
     */
    public static String getContentOfFile(final Context context, final String fileName, final String encoding) {
        final AssetManager assetManager = context.getAssets();
        try (final BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), encoding))) {
            final StringBuilder builder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }

            return builder.toString();
        } catch (final IOException e) {
            Log.d(TAG, e.getMessage(), e);
            return null;
        }
    }


    /**
     * Get the inApp configuration value from the raw properties
     *
     * @param key the property name to retrieve
     * @return the property value
     * @deprecated use RawFileProperties class
     */
    @Deprecated
    public static String getProperties(final Context context, final String key) {
        // The singleton is loaded only on the first call that finds it uninitialised; later calls,
        // here and in the two getters below, read what was already loaded.
        if (!RawFileProperties.getInstance().isInit()) {
            RawFileProperties.getInstance().loadRawProperties(context);
        }

        return RawFileProperties.getInstance().getProperties(key);
    }

    /**
     * Get the inApp configuration value from the raw properties
     *
     * @param key the property name to retrieve
     * @return the property values as a JSONObject
     * @deprecated use RawFileProperties class
     */
    @Deprecated
    public static JSONObject getJSONProperties(final Context context, final String key) {
        if (!RawFileProperties.getInstance().isInit()) {
            RawFileProperties.getInstance().loadRawProperties(context);
        }

        return RawFileProperties.getInstance().getJsonProperties(key);
    }

    /**
     * Get the inApp configuration value from the raw properties
     *
     * @param key the property name to retrieve
     * @return the property values as a int value
     * @deprecated use RawFileProperties class
     */
    @Deprecated
    public static int getIntProperties(final Context context, final String key) {
        if (!RawFileProperties.getInstance().isInit()) {
            RawFileProperties.getInstance().loadRawProperties(context);
        }

        return RawFileProperties.getInstance().getIntProperties(key);
    }


    /**
     * Yields for example Android_Api_30 from the running SDK level.
     */
    public static String getCurrentOs() {

        return "Android_Api_" + android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Formats in the device's default time zone; Locale.US keeps the digits ASCII whatever the
     * user's locale.
     */
    public static String getCurrentDate() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return dateFormat.format(new Date());
    }

    /**
     * nextInt(100000) gives 0 to 99999, so the result lies in 1 to 100000; a new Random is created
     * on each call.
     */
    public static int getRandomInt() {
        final Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt(100000) + 1;
    }

    /**
     * Joins the three parts with spaces, as in yyyy-MM-dd HH:mm:ss Android_Api_30 4217; two keys
     * made in the same second on the same device differ only by the random number.
     */
    public static String generateUserKey() {
        return getCurrentDate() + " " + getCurrentOs() + " " + getRandomInt();
    }


    /**
     * Prefers the system ANDROID_ID and falls back to a new random UUID when it is null or empty;
     * that fallback differs on each call, so loadDeviceId is what keeps it stable.
     */
    private static String getDeviceId(ContentResolver contentResolver) {
        String deviceId = Settings.Secure.getString(contentResolver,
                Settings.Secure.ANDROID_ID);

        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = generateDeviceId();
        }
        return deviceId;
    }

    private static String generateDeviceId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the id stored under mobyk.deviceId if there is one; otherwise computes one and
     * stores it, so later calls return the same value even when it came from a random UUID. apply
     * writes to disk asynchronously, but the in-memory preferences hold the new value at once.
     */
    public static String loadDeviceId(final SharedPreferences sharedPreferences, final ContentResolver contentResolver) {
        String deviceId = sharedPreferences.getString("mobyk.deviceId", null);
        if (deviceId == null) {
            deviceId = getDeviceId(contentResolver);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mobyk.deviceId", deviceId);

            editor.apply();
        }
        return deviceId;
    }


    /**
     * Maps the screen density through ScreenFormat to its numeric id.
     */
    public static int getScreenFormatId(Context context) {
        float density = SizeUtils.getDensity(context);

        final ScreenFormat value = ScreenFormat.getScreenFormat(density);

        return value.getId();
    }

    /**
     * False when there is no active network or its state is anything but CONNECTED, such as
     * CONNECTING; compareTo returns 0 only for the same enum constant.
     */
    public static boolean isConnected(final Context context) {
        final ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.getState().compareTo(NetworkInfo.State.CONNECTED) == 0;
    }


    /**
     * Looks up a drawable id by name in this app's package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public static int getDrawableRessources(final Context context, final String name) {

        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Bitmap getBitmapRessource(final Context context, final String name) {

        return BitmapFactory.decodeResource(context.getResources(), getDrawableRessources(context, name));
    }

    /**
     * Returns the manifest versionName, or an empty string when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first non-loopback address in the order the interfaces and their addresses are
     * enumerated, which may be IPv4 or IPv6; an empty string means none was found or listing
     * failed.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }


    @Deprecated
    public static Object getValueInContext(final IContentAccessor contentAccessor, final String variableDefinitionName) throws ContextOperationException {
        // The proxy is looked up by class name; null means the context plugin has not registered
        // it, which throws.
        final ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");

        if (contextProxy == null) {
            Log.e(TAG, "[getValueInContext] Error : MBVContextProxy not init");
            throw new ContextOperationException("ApplicationUtils [getValueInContext] Error : MBVContextProxy not init");
        }
        // An unknown variable name also throws, so a null return from this method means both
        // lookups succeeded and the accessor itself returned null.
        final VariableDefinitionVo variableDefinition = contextProxy.getVariableDefinitionByName(variableDefinitionName);

        if (variableDefinition == null) {
            throw new ContextOperationException("ApplicationUtils [getEntityInContextByName] Error : " + variableDefinitionName + " not init");
        }
        return contentAccessor.getContextContentAccessor().getValueInVariable(variableDefinition);
    }

    /**
     * Returns null when the variable holds nothing, the data of its EntityContentAccessorFacade
     * otherwise, and throws when it holds any other type.
     */
    @Deprecated
    public static IEntity getEntityInContextByName(final IContentAccessor contentAccessor, final String variableDefinitionName) throws ContextOperationException {
        final Object value = getValueInContext(contentAccessor, variableDefinitionName);
        if (value != null && !(value instanceof EntityContentAccessorFacade)) {
            throw new ContextOperationException("ApplicationUtils [getEntityInContextByName] Error : " + variableDefinitionName + " is not an entity. Real type : " + value.getClass());
        }

        EntityContentAccessorFacade entityContentAccessor = (EntityContentAccessorFacade) value;
        IEntity entity = null;
        if (entityContentAccessor != null) {
            entity = (IEntity) entityContentAccessor.getData();
        }
        return entity;
    }

    /**
     * Writes dataToSet into the named variable; null clears the variable instead, and a false
     * result from putValueInVariable becomes a ContextOperationException.
     */
    @Deprecated
    public static void putInContext(final IContentAccessor contentAccessor, final String variableDefinitionName, final Object dataToSet) throws ContextOperationException {
        final ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");

        if (contextProxy == null) {
            Log.e(TAG, "[getValueInContext] Error : MBVContextProxy not init");
            throw new ContextOperationException("ApplicationUtils [getValueInContext] Error : MBVContextProxy not init");
        }
        final VariableDefinitionVo variableDefinition = contextProxy.getVariableDefinitionByName(variableDefinitionName);

        if (variableDefinition == null) {
            throw new ContextOperationException("ApplicationUtils [getEntityInContextByName] Error : " + variableDefinitionName + " not init");
        }

        final IContextContentAccessor iContextContentAccessor = contentAccessor.getContextContentAccessor();
        if (dataToSet != null) {
            if (!iContextContentAccessor.putValueInVariable(dataToSet, variableDefinition)) {
                throw new ContextOperationException("ApplicationUtils [getEntityInContextByName] Error : " + variableDefinitionName + " insertion failed");
            }
        } else {
            iContextContentAccessor.clearValueInVariable(variableDefinition);
        }
    }

    /**
     * Same proxy and name lookup as putInContext, after which the variable is always cleared.
     */
    @Deprecated
    public static void clearInContext(final IContentAccessor contentAccessor, final String variableDefinitionName) throws ContextOperationException {
        final ContextProxy contextProxy = (ContextProxy) CustomContextApiFacade.getInstance().retrieveProxy("com.zenravel.plugin.context.ContextProxy");

        if (contextProxy == null) {
            Log.e(TAG, "[getValueInContext] Error : MBVContextProxy not init");
            throw new ContextOperationException("ApplicationUtils [getValueInContext] Error : MBVContextProxy not init");
        }
        final VariableDefinitionVo variableDefinition = contextProxy.getVariableDefinitionByName(variableDefinitionName);

        if (variableDefinition == null) {
            throw new ContextOperationException("ApplicationUtils [getEntityInContextByName] Error : " + variableDefinitionName + " not init");
        }

        final IContextContentAccessor iContextContentAccessor = contentAccessor.getContextContentAccessor();

        iContextContentAccessor.clearValueInVariable(variableDefinition);
    }


    /**
     * Returns the facade's MobytListVo when the variable holds an EntitiesContentAccessorFacade.
     * For a MapEntitiesContentAccessorFacade the map's entities are copied, sorted and wrapped in
     * a new MobytListVo, and a variable holding nothing gives an empty MobytListVo rather than
     * null; any other type throws.
     */
    @Deprecated
    public static MobytListVo getListEntitiesInContextByName(final IContentAccessor contentAccessor, final String variableDefinitionName) throws ContextOperationException {
        final Object value = getValueInContext(contentAccessor, variableDefinitionName);
        if (value != null && !(value instanceof EntitiesContentAccessorFacade) && !(value instanceof MapEntitiesContentAccessorFacade)) {
            throw new ContextOperationException("ApplicationUtils [getEntityInContextByName] Error : " + variableDefinitionName + " is not a collection of entities. Real type : " + value.getClass());
        }
        final EntitiesContentAccessorFacade collectionEntityAccessor = (value != null && value instanceof EntitiesContentAccessorFacade) ? (EntitiesContentAccessorFacade) value : null;
        MobytListVo entities = null;
        if (collectionEntityAccessor != null) {
            entities = (MobytListVo) collectionEntityAccessor.getData();
        } else {
            ArrayList<IEntity> tmpList = new ArrayList<>();

            Map<String, IEntity> entityMap = value != null ? ((MapEntitiesContentAccessorFacade) value).getAll() : (null);
            if (entityMap != null) {
                tmpList.addAll(entityMap.values());
            }

            // Sorting by the entities' natural ordering gives callers the same order whatever
            // order the map iterates its values in.
            Collections.sort(tmpList);
            entities = new MobytListVo(tmpList);
        }
        return entities;
    }

    /**
     * Builds the dialog from string resource ids; the positive button always exists, the negative
     * one only when noTitle is above 0, so passing 0 gives a one-button dialog. A null callback is
     * allowed, and the buttons then only dismiss the dialog.
     */
    public static void showExplanationDialog(final Context context, int title, int message, int yesTitle, int noTitle, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onYes();
                        }
                    }
                });

        if (noTitle > 0) {
            builder.setNegativeButton(noTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onNo();
                    }
                }
            });
        }
        builder.create().show();
    }


    /**
     * Casts the unique identifier held by the application content accessor to String, so a value
     * of any other type throws ClassCastException.
     */
    public static String getDeviceUuid(IMobyContext mobyContext) {
        return (String)mobyContext.getContentAccessor().getApplicationContentAccessor().getUniqueIdentifier();
    }
}
