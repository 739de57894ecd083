/*
 * Activity that draws its content behind a transparent status bar and picks the status-bar icon
 * style from the tags of the current body module. onCreate flags the header to add top safe-area
 * space, then lays the window out fullscreen. Each time the current body module becomes ready, the
 * light-status-bar flag is set or cleared. Back navigation falls back to the footer's default tab,
 * and the status bar height is reported as zero.
 */
package com.zenravel.client.android.mobyk.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenravel.client.android.mobyk.object.modules.HeaderModuleVo;
import com.zenravel.client.android.mobyk.view.module.BodyController;

public class NoStatusBarActivity extends RootControllerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that anything built during the parent's creation already
        // reads true.
        HeaderModuleVo.ADD_HEADER_SAFE_AREA_TOP = true;
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
    }

    public void setStatusBarTransparent() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 21) {
            // Translucent-status is cleared because setStatusBarColor has no visible effect while
            // that flag is set.
            setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            if (Build.VERSION.SDK_INT >= 23) {
                View decorView = getWindow().getDecorView();
                // Clears only the light-status-bar bit, so the icons start light against the
                // transparent bar.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Sets or clears the given bits in the window's layout flags, then writes the attributes back
     * so the change takes effect.
     */
    private void setWindowFlag(final int bits, boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    public void bodyModuleDidReady(BodyController bodyController) {
        super.bodyModuleDidReady(bodyController);
        // Only the module currently shown changes the status bar, so a module that becomes ready
        // in the background leaves it alone.
        if (isCurrentBodyModule(bodyController)) {
            int SYSTEM_BAR_FLAG = getWindow().getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= 23) {
                // Either tag turns the light-status-bar flag on (dark icons), and any other module
                // clears it. The current flags are kept and only that one bit changes.
                if (getBodyModule() != null && getBodyModule().getBodyModule().getTags().contains("DEFAULT_STATUS_BAR")) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_BAR_FLAG | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else if (getBodyModule() != null && getBodyModule().getBodyModule().getTags().contains("BLACK_STATUS_BAR")) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_BAR_FLAG | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_BAR_FLAG & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    @Override
    public boolean backToOldModule() {
        boolean hasbackToOldModule = super.backToOldModule();
        // Nothing to go back to: select the default footer tab unless this is the root module
        if (!hasbackToOldModule && actualContextHistory != 1) {
            getFooterModule().selectDefaultIndex();
            return true;
        }
        return hasbackToOldModule;
    }

    @Override
    public int getStatusBarHeight(){
        return 0;
    }
}
