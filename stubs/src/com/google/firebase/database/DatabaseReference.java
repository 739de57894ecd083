// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the local JSON tree.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    /**
     * Joins the path without Firebase's checks, which reject invalid key characters.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(mPath + "/" + pathString);
    }
}
