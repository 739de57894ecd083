/*
 * Typed access to the app's bundled configuration: each getter turns a PropertiesEnum constant
 * into its name, looks that name up in the shared RawFileProperties instance, and converts the
 * text to a boolean, an int or an enum. The raw file is loaded on first use, so callers need
 * nothing but a Context.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;

import com.zenravel.client.android.mobyk.enums.ConnectorModeEnum;
import com.zenravel.client.android.mobyk.enums.PropertiesEnum;
import com.zenravel.client.android.mobyk.enums.PushMode;

/**
 * In-app configuration values, keyed by PropertiesEnum, from RawFileProperties.
 */
public class PropertiesUtil {

    /**
     * Loads the raw file on the first call; later calls reuse the properties already held by the
     * singleton.
     */
    private static RawFileProperties getRawProperties(final Context context) {
        RawFileProperties raw = RawFileProperties.getInstance();
        if (!raw.isInit()) {
            raw.loadRawProperties(context);
        }
        return raw;
    }

    public static String getProperties(final Context context, final PropertiesEnum key) {
        return getRawProperties(context).getProperties(key.name());
    }

    public static boolean getBoolProperties(final Context context, final PropertiesEnum key) {
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing key
        // or any other text gives false.
        return Boolean.parseBoolean(getProperties(context, key));
    }

    public static boolean isTrackingEnabled(final Context context) {
        return getBoolProperties(context, PropertiesEnum.TRACKING);
    }

    public static boolean isLocalPackageEnabled(final Context context) {
        return getBoolProperties(context, PropertiesEnum.LOCAL_PACKAGE);
    }

    public static boolean isSettingsScreenEnabled(final Context context) {
        return getBoolProperties(context, PropertiesEnum.SETTINGS_SCREEN_ENABLED);
    }

    public static boolean isOldScreenFormat(final Context context) {
        return getBoolProperties(context, PropertiesEnum.OLD_SCREEN_FORMAT);
    }

    public static boolean useGeoLocalisation(final Context context) {
        return getBoolProperties(context, PropertiesEnum.USE_GEOLOCATION);
    }

    public static boolean isReferentialLoaded(final Context context) {
        return getBoolProperties(context, PropertiesEnum.REFERENTIEL_LOADED);
    }

    public static boolean isProxyImageUsed(final Context context) {
        return getBoolProperties(context, PropertiesEnum.PROXY_IMAGE_USED);
    }

    public static int getMinimumProtocoleVersionCode(final Context context) {
        // Goes through getIntProperties, so a missing or blank value gives 0 and a non-numeric
        // value throws NumberFormatException.
        return getRawProperties(context).getIntProperties(PropertiesEnum.PROTOCOLE_MINIMUM.name());
    }

    public static int getTargetedProtocoleVersionCode(final Context context) {
        return getRawProperties(context).getIntProperties(PropertiesEnum.PROTOCOLE_TARGETED.name());
    }

    public static int getMaxMobyts(final Context context) {
        return getRawProperties(context).getIntProperties(PropertiesEnum.MOBYT_MAX.name());
    }

    public static ConnectorModeEnum getConnectorMode(final Context context) {
        // Enum.valueOf needs the exact constant name: a missing value throws NullPointerException
        // and an unknown name throws IllegalArgumentException.
        return ConnectorModeEnum.valueOf(getProperties(context, PropertiesEnum.CONNECTOR_MODE));
    }

    public static PushMode getPushMode(final Context context) {
        return PushMode.valueOf(getProperties(context, PropertiesEnum.PUSH_MODE));
    }
}
