/*
 * Exception that carries a protocol number together with the accepted minimum and maximum, so a
 * handler can report the mismatch; all three values are fixed at construction.
 */
package com.zenravel.client.android.mobyk.exception;

public class BadProtocolException extends Exception {
    private final int mCurrent;
    private final int mMin;
    private final int mMax;

    public BadProtocolException(int current, int min, int max, String message) {
        super(message);
        this.mCurrent = current;
        this.mMin = min;
        this.mMax = max;
    }

    public int getCurrent() {
        return mCurrent;
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }
}
