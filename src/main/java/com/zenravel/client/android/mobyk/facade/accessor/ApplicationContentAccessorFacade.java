/*
 * Answers a plugin's questions about the running app and device: date parts from Calendar,
 * formatted dates from DateUtils, position, language, versions, network, Bluetooth, push token and
 * background state. Values that need an Android Context go through the weakly held activity, while
 * the rest come from static helpers or constants, so calls need no set-up beyond construction.
 */
package com.zenravel.client.android.mobyk.facade.accessor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import com.zenravel.client.android.mobyk.activity.IMobyActivity;
import com.zenravel.client.android.mobyk.activity.IMobyContext;
import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.client.android.mobyk.services.GeoPositionManager;
import com.zenravel.client.android.mobyk.utils.DateUtils;
import com.zenravel.client.android.mobyk.utils.NetworkUtil;
import com.zenravel.client.android.mobyk.utils.PreferenceUtils;
import com.zenravel.client.android.mobyk.utils.TranslateUtils;
import com.zenravel.plugin.context.accessor.IApplicationContentAccessor;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class ApplicationContentAccessorFacade implements IApplicationContentAccessor {

    /**
     * Held weakly so this facade does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private final WeakReference<IMobyActivity> wearRef;

    public ApplicationContentAccessorFacade(IMobyActivity activity) {
        wearRef = new WeakReference<>(activity);
    }

    @Override
    public String getDate() {
        return DateUtils.getCurrentFormatedDate();
    }

    @Override
    public String getTime() {
        return DateUtils.getCurrentFormatedDate();
    }

    @Override
    public int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getMonth() {
        // Calendar.MONTH counts from zero, so one is added: March is stored as 2 and returned as
        // 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    public int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public String getDateTime() {
        return DateUtils.getCurrentFormatedDate();
    }

    @Override
    public String getPosition() {
        Location loc = GeoPositionManager.getActualLocation();
        // Joined as "latitude,longitude" with no space, using Double's default text, e.g.
        // "48.85,2.35".
        return loc.getLatitude() + "," + loc.getLongitude();
    }

    @Override
    public String getLanguage() {
        return TranslateUtils.getCodeLanguage(getContext().getContext());
    }

    @Override
    public Object getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public Object getAppVersion() {
        return "16.1.190";
    }

    @Override
    public Object getAppVersionCode() {
        try {
            Context ctx = getContext().getContext();
            // Reads versionCode from this package's own PackageInfo; if the package manager cannot
            // find the name, the method returns null instead of throwing.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public Object getUniqueIdentifier() {
        return PreferenceUtils.getUserUid(getContext().getContext());
    }

    @Override
    public String getAppId() {
        // Takes the static current application id from RootControllerActivity and renders it as a
        // string.
        return String.valueOf(RootControllerActivity.currentApplicationId);
    }

    @Override
    public String getNetworkStatus() {
        return NetworkUtil.getConnectivityStatusString(getContext().getContext());
    }

    @Override
    public Boolean bluetoothIsEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, so a missing adapter is
        // reported as false, the same as a disabled one.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            // Bluetooth is enabled
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getPushToken() {
        return PreferenceUtils.getPushToken(getContext().getContext());
    }

    @Override
    public Boolean isBackground() {
        return MobyKActivity.isBackground();
    }

    /**
     * Returns the activity as an IMobyContext, or null once the weak reference has been cleared.
     */
    public IMobyContext getContext() {
        return wearRef.get();
    }

    @Override
    public String getVersion()
    {
        return "16.1.190";
    }

    @Override
    public String getOs()
    {
        return "Android";
    }

    @Override
    public Object getData() {
        // No backing object is exposed for this accessor.
        return null;
    }
}
