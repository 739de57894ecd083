/*
 * Uploads images whose picker action has the source "DRUPAL" through a Drupal request task that
 * carries a config and a session, and hands every other image to the parent upload path. The
 * config and session come from updateConfig; until it is called, both fields are null when the
 * task is built. Only one Drupal upload task is held, and starting another detaches and cancels
 * the previous one.
 */
package com.zenravel.client.android.mobyk.services.collect;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenravel.client.android.mobyk.activity.MobyKActivity;
import com.zenravel.client.android.mobyk.object.action.ImagePickerActionVo;
import com.zenravel.client.android.mobyk.object.auth.IDrupalConfig;
import com.zenravel.client.android.mobyk.services.auth.DrupalAuthenticateActionService;
import com.zenravel.client.android.mobyk.services.auth.DrupalUserSessionManager;
import com.zenravel.client.android.mobyk.services.requestManager.auth.drupal.DrupalCollectMediaRequestTask;
import com.zenravel.plugin.drupal.vo.DrupalSession;

/**
 * Override of the CollectMediaManager to add Drupal callback
 */
public class DrupalCollectMediaManager extends CollectMediaManager {

    private IDrupalConfig config;

    /**
     * This is separate from the parent's private upload task, so cancelling here never touches an
     * upload started on the parent path.
     */
    DrupalCollectMediaRequestTask mediaManager;

    private DrupalSession session;

    public DrupalCollectMediaManager(Context context) {
        super(context);
    }

    public void updateConfig(IDrupalConfig config, DrupalSession session) {
        this.config = config;
        this.session = session;
    }

    @Override
    public void executeRequest(Bitmap bitmap, final ImagePickerActionVo imagePickerActionVo) {
        // A null action, or any source other than "DRUPAL", takes the parent path.
        if (imagePickerActionVo != null && imagePickerActionVo.getSource().equals("DRUPAL")) {
            if (mediaManager != null) {
                mediaManager.delegate = null;
                mediaManager.cancel(true);
                mediaManager = null;
            }
            mediaManager = new DrupalCollectMediaRequestTask(getContext(), config, session);
            mediaManager.delegate = this;
            // The action's preview setting is passed along with the image.
            mediaManager.collectMedia(MobyKActivity.currentApplicationId, bitmap, imagePickerActionVo.getPreview());
        } else {
            super.executeRequest(bitmap,imagePickerActionVo);
        }
    }

    public void updateConfig(DrupalAuthenticateActionService authService) {
        // Both values come from the auth service; the cast assumes its session manager is the
        // Drupal one.
        updateConfig(authService.getConfig(), ((DrupalUserSessionManager) authService.getUserSession()).getSession());
    }
}
