/*
 * Queries and toggles the device's default Bluetooth adapter and opens the system Bluetooth
 * settings screen. Without an adapter, Bluetooth is reported as disabled and cannot be changed.
 */
package com.zenravel.client.android.mobyk.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Utility class to handle Bluetooth feature.
 */
public class BluetoothUtil {

    /**
     * Check if Bluetooth is enabled.
     * @return true if Bluetooth is enabled, false otherwise.
     */
    public static boolean isBluetoothEnable() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * Returns true without acting when the adapter is already in the requested state. Otherwise it
     * returns what enable() or disable() report, which is whether the change was started, not that
     * it has finished. Returns false when there is no adapter.
     */
    public static boolean setBluetooth(boolean enabled) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enabled && !isEnabled) {
            return bluetoothAdapter.enable();
        }
        else if(!enabled && isEnabled) {
            return bluetoothAdapter.disable();
        }

        return true;
    }

    /**
     * Targets the settings app's Bluetooth screen by explicit component name.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. A null context does nothing.
     */
    public static void displaySettings(Context context) {
        if (context != null) {
            Intent showBTPrefsIntent = new Intent(Intent.ACTION_MAIN, null);
            showBTPrefsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
            showBTPrefsIntent.setComponent(cn);
            showBTPrefsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(showBTPrefsIntent);
        }
    }
}
