/*
 * Replaces the AlertCommand dialog with a long Toast centred on screen; only the message is shown,
 * so the title and button labels are ignored.
 */
package com.zenravel.delmazza.command;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zenravel.core.controller.instruction.routing.AlertCommand;

public class CustomAlertCommand extends AlertCommand {

    @Override
    protected void showAlert(Context context, String title, String message, String okText, String cancelText) {

        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

}
