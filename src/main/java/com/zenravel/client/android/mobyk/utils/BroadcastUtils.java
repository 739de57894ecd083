/*
 * Sends broadcasts whose action is the command's filter, carrying the command under "opcode" and
 * the payload under "object". Receivers must read "object" with the type that matches the sending
 * method: a Parcelable list, a String or a single Parcelable.
 */
package com.zenravel.client.android.mobyk.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.zenravel.client.android.mobyk.enums.AppCommand;

import java.util.ArrayList;
import java.util.Collections;

public class BroadcastUtils {

    public static void doBroadcastParcelables(Context context, AppCommand command, Parcelable[] parcelablesArray) {

        Intent intent = new Intent(command.getFilter());

        ArrayList<Parcelable> parcelables = new ArrayList<>();
        // A null array still sends an empty list, so receivers get a non-null extra.
        if(parcelablesArray != null) {
            Collections.addAll(parcelables, parcelablesArray);
        }
        intent.putParcelableArrayListExtra("object", parcelables);
        intent.putExtra("opcode", command);
        context.sendBroadcast(intent);
    }

    public static void doBroadcastString(Context context, AppCommand command, String data) {

        Intent intent = new Intent(command.getFilter());
        intent.putExtra("object", data);
        intent.putExtra("opcode", command);
        context.sendBroadcast(intent);
    }

    public static void doBroadcastParcelable(Context context, AppCommand command, Parcelable data) {

        Intent intent = new Intent(command.getFilter());
        intent.putExtra("object", data);
        intent.putExtra("opcode", command);
        context.sendBroadcast(intent);
    }


}
