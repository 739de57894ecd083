// Stand-in for Firebase Authentication's FirebaseUser: the account signed in through FirebaseAuth.
package com.google.firebase.auth;

/**
 * The stored e-mail has no getter here, unlike Firebase's getEmail().
 */
public class FirebaseUser {

    private final String mEmail;

    FirebaseUser(String email) {
        mEmail = email;
    }
}
