// Stand-in for Firebase Authentication: e-mail/password sign-in kept in memory; any non-empty account signs in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth sInstance;

    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("The email address or the password is empty"));
        }
        // Any non-empty pair signs in as a new user, with no check of an existing account as
        // Firebase makes.
        final FirebaseUser user = new FirebaseUser(email);
        mCurrentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
