// Stand-in for Firebase Realtime Database's DatabaseError: why the local tree could not be read.
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * This gives a plain RuntimeException, while Firebase returns a DatabaseException.
     */
    public RuntimeException toException() {
        return new RuntimeException(mMessage);
    }
}
