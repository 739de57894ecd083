// Stand-in for Firebase Realtime Database's Query: a location of the local JSON tree, optionally filtered by orderByChild/equalTo.
package com.google.firebase.database;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Query {

    final String mPath;
    private final String mOrderBy;
    private final String mEqualTo;

    Query(String path, String orderBy, String equalTo) {
        mPath = path;
        mOrderBy = orderBy;
        mEqualTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(mPath, path, mEqualTo);
    }

    public Query equalTo(String value) {
        return new Query(mPath, mOrderBy, value);
    }

    public void keepSynced(boolean keepSynced) {
        // the local tree is always in sync
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().remove(listener);
    }

    DataSnapshot snapshot(Object root) {
        Object node = DataSnapshot.walk(root, mPath);
        // orderByChild alone leaves the node untouched, and matches keep JSONObject's key order,
        // whereas Firebase returns children sorted by that child's value.
        if (mOrderBy != null && mEqualTo != null && node instanceof JSONObject) {
            JSONObject all = (JSONObject) node;
            JSONObject matching = new JSONObject();
            try {
                for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (mEqualTo.equals(DataSnapshot.walk(all.get(key), mOrderBy))) {
                        matching.put(key, all.get(key));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            node = matching;
        }
        return new DataSnapshot(node);
    }
}
