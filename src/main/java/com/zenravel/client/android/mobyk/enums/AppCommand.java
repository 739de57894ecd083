/*
 * Maps one-byte operation codes to app commands, each optionally paired with a broadcast filter
 * string from MobyKBroadcastReceiver; getOpCode matches on only the low eight bits of each code.
 */
package com.zenravel.client.android.mobyk.enums;

import com.zenravel.client.android.mobyk.broadcast.MobyKBroadcastReceiver;

public enum AppCommand {
	BROADCAST(606, null),
	LOGIN_FAILED(607, MobyKBroadcastReceiver.LOGIN_FAILED), 
	CLEAR_WAITING_REQUEST(608, null), 
	REFERENTIEL_LIST_VO(611, MobyKBroadcastReceiver.REFERENTIEL_LIST_VO),
    SEND_MESSAGE(614, MobyKBroadcastReceiver.SEND_MESSAGE);

    private final int value;
    /**
     * Null for BROADCAST and CLEAR_WAITING_REQUEST, which carry no receiver filter.
     */
    private String filter;

    private AppCommand(int value, String filter) {
        this.value = value;
        this.filter = filter;
    }

    public String getFilter() {
        return filter;
    }

    public int getValue() {
        return value;
    }

    /**
     * @param opCode
     * @return AppCommand
     */
    public static AppCommand getOpCode(Byte opCode) {
        // Masking turns the signed byte into 0 to 255; byte 94 matches BROADCAST because 606 &
        // 0xFF is 94. A null opCode throws NullPointerException here.
        int intValue = opCode.byteValue() & 0xFF;
        for (AppCommand op : values()) {
            if ((op.getValue() & 0xFF) == intValue) {
                return op;
            }
        }
        // Reached when no command's low byte equals the given code.
        return null;
    }
}
