/*
 * Diagnostic screen that fills a fixed layout with read-only values: the current application id
 * and snapshot UID from MobyKActivity, package name, version and last-update time from the package
 * manager, fixed library version strings, selected settings read through PropertiesUtil, and key
 * strings from resources. Each setter looks up its own views by id, all called from onCreate after
 * setContentView, so the layout must contain every id used. Package lookups that throw are logged,
 * and views not yet filled keep the text the layout defines.
 */
package com.zenravel.client.android.mobyk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zenravel.client.android.mobyk.enums.PropertiesEnum;
import com.zenravel.client.android.mobyk.utils.PropertiesUtil;
import com.zenravel.mobyk.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsActivity extends Activity  {
    private final String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because every setter below finds its views in this
        // layout.
        setContentView(R.layout.activity_settings);
        setAppInfo();
        setBuildInfo();
        setLibraryInfo();
        setSettingsInfo();
        setCredentials();
    }

    /**
     * Shows the configured map, push sender and Facebook identifiers, read straight from string
     * resources.
     */
    private void setCredentials() {
        TextView keyGCMTextView = (TextView) findViewById(R.id.settings_gcm_value);
        TextView keyFBTextView = (TextView) findViewById(R.id.settings_facebook_value);
        TextView keyMapTextView = (TextView) findViewById(R.id.settings_map_value);
        keyMapTextView.setText(getString(R.string.maps_api));
        keyGCMTextView.setText(getString(R.string.sender_id));
        keyFBTextView.setText(getString(R.string.facebook_app_id));
    }

    private void setSettingsInfo() {
        TextView localPackageTextView = (TextView) findViewById(R.id.settings_local_package_value);
        TextView pushModeTextView = (TextView) findViewById(R.id.settings_push_mode_value);
        TextView trackingEnabledTextView = (TextView) findViewById(R.id.settings_tracking_enabled_value);
        TextView trackingModeTextView = (TextView) findViewById(R.id.settings_tracking_mode_value);
        TextView connectorModeTextView = (TextView) findViewById(R.id.settings_connector_mode_value);
        TextView tracepotModeTextView = (TextView) findViewById(R.id.settings_tracepot_mode_value);
        // Each value is the raw property string that PropertiesUtil returns for its enum key.
        localPackageTextView.setText(PropertiesUtil.getProperties(this, PropertiesEnum.LOCAL_PACKAGE));
        pushModeTextView.setText(PropertiesUtil.getProperties(this, PropertiesEnum.PUSH_MODE));
        trackingEnabledTextView.setText(PropertiesUtil.getProperties(this, PropertiesEnum.TRACKING));
        connectorModeTextView.setText(PropertiesUtil.getProperties(this, PropertiesEnum.CONNECTOR_MODE));

    }

    private void setLibraryInfo() {
        TextView mobykVersionTextView = (TextView) findViewById(R.id.settings_mobyk_value);
        TextView appConnectorVersionTextView = (TextView) findViewById(R.id.settings_appconnector_value);
        // Both library versions are fixed literals rather than values read from build
        // configuration.
        mobykVersionTextView.setText("16.1.190");
        appConnectorVersionTextView.setText("16.1.190");
    }

    private void setBuildInfo() {
        try {
            // Pattern gives day/month/year and 24-hour time, formatted in the device's default
            // time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
            // lastUpdateTime is milliseconds since the epoch, which is what Date expects, and it
            // changes on each install or update of the package.
            long lastUpdateTime = getPackageManager().getPackageInfo(getPackageName(), 0).lastUpdateTime;
            TextView packageNameTextView = (TextView) findViewById(R.id.settings_pName_value);
            packageNameTextView.setText(packageName);
            TextView lastUpdateTextView = (TextView) findViewById(R.id.settings_last_install_value);
            lastUpdateTextView.setText(simpleDateFormat.format(new Date(lastUpdateTime)));
        } catch (Exception e) {
            Log.e(TAG, "[setBuildInfo]", e);
        }
    }

    private void setAppInfo() {
        TextView idView = (TextView) findViewById(R.id.settings_appid_value);
        TextView snapshotView = (TextView) findViewById(R.id.settings_snapshot_value);
        // Concatenating with an empty string turns the id into text, so setText(int) never takes
        // it as a string-resource id.
        idView.setText("" + (MobyKActivity.currentApplicationId));
        snapshotView.setText(MobyKActivity.currentSnapshotUid);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            int code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            TextView packageNameTextView = (TextView) findViewById(R.id.settings_version_value);
            packageNameTextView.setText(version);
            TextView versionCodeTextView = (TextView) findViewById(R.id.settings_code_value);
            // Converted to text for the same reason: setText(int) would look the code up as a
            // resource id.
            versionCodeTextView.setText(code + "");

        } catch (Exception e) {
            Log.e(TAG, "[setAppInfo]", e);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
