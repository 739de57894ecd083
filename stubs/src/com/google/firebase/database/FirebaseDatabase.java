// Stand-in for Firebase Realtime Database: the tree is a local JSON file (system property "firebase.database.file", default stubs/firebase-db.json).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.json.JSONTokener;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    private final Set<ValueEventListener> mListeners = Collections.newSetFromMap(new IdentityHashMap<ValueEventListener, Boolean>());
    private String mLoadedFile;
    private Object mRoot;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public void setPersistenceEnabled(boolean enabled) {
        // the tree is a local file already
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    void listen(final Query query, final ValueEventListener listener, final boolean once) {
        mListeners.add(listener);
        // Each listener gets a single callback on the main thread, and the parsed file is cached
        // per path, so later edits never trigger another call as Firebase's live listeners would.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mListeners.contains(listener)) {
                    return;
                }
                if (once) {
                    mListeners.remove(listener);
                }
                Object root;
                try {
                    root = root();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                listener.onDataChange(query.snapshot(root));
            }
        });
    }

    void remove(ValueEventListener listener) {
        mListeners.remove(listener);
    }

    private synchronized Object root() throws Exception {
        String file = System.getProperty("firebase.database.file", "stubs/firebase-db.json");
        if (!file.equals(mLoadedFile)) {
            mRoot = new JSONTokener(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")).nextValue();
            mLoadedFile = file;
        }
        return mRoot;
    }
}
