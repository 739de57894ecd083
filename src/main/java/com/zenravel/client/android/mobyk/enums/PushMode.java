/*
 * Push modes with an int flag that does not follow declaration order: PROD has flag 1 and DEV has
 * flag 2, so the ordinal and the flag differ.
 */
package com.zenravel.client.android.mobyk.enums;

public enum PushMode {
    MOBYVIEWER(0), DEV(2), PROD(1);

    private int flag;

    private PushMode(int flag) {
        this.flag = flag;
    }

    /**
     * @return flag
     */
    public int getFlag() {
        return flag;
    }
}
