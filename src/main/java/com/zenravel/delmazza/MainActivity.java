/*
 * Launch activity that wraps the base loader calls and reacts to API server version events, which
 * EventBus delivers on the main thread, showing at most one version dialog at a time. A version
 * update event hands the app's build-time server version to checkVersion. The required and
 * available events both go to showApiVersionDialog and differ only in whether the update is
 * forced.
 */
package com.zenravel.delmazza;

import com.zenravel.application.BuildConfig;
import com.zenravel.client.android.mobyk.activity.RootControllerActivity;
import com.zenravel.delmazza.fragment.ApiServerVersionDialogFragment;
import com.zenravel.old_foodmarket.foodmarket.model.APIServerVersion;
import com.zenravel.old_foodmarket.foodmarket.model.APIServerVersionMessagesStructure;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activite de lancement de l'application
 */
public class MainActivity extends RootControllerActivity {

    private static final String API_VERSION_DIALOG_TAG = "ApiServerVersionDialog";

    public void startMainLoader(String action) {
        showLoader(action);
    }

    public void stopMainLoader(String action) {
        stopLoader(action);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiServerVersionUpdated(APIServerVersion.APIServerVersionUpdatedEvent event) {
        event.getApiServerVersion().checkVersion(BuildConfig.API_SERVER_VERSION);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAppVersionRequired(APIServerVersion.NewAppVersionRequired event) {
        showApiVersionDialog(event.getApiServerVersion(), event.getMessageToDisplay(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAppVersionAvailable(APIServerVersion.NewAppVersionAvailaible event) {
        showApiVersionDialog(event.getApiServerVersion(), event.getMessageToDisplay(), false);
    }

    private void showApiVersionDialog(APIServerVersion version, APIServerVersionMessagesStructure message, boolean isUpdateRequired) {
        // Nothing is shown without a message, and a dialog already registered under the tag blocks
        // a second one, so repeated events do not stack dialogs.
        if (message == null || getSupportFragmentManager().findFragmentByTag(API_VERSION_DIALOG_TAG) != null) {
            return;
        }
        String url = version.getStores() != null ? version.getStores().getAndroid() : null;
        ApiServerVersionDialogFragment dialog = new ApiServerVersionDialogFragment(message.getTitle(), message.getDescription(), url, isUpdateRequired);
        // A required update makes the dialog non-cancelable; an optional one can be dismissed.
        dialog.setCancelable(!isUpdateRequired);
        dialog.show(getSupportFragmentManager(), API_VERSION_DIALOG_TAG);
    }
}
