// Stand-in for Firebase Auth, which is not served: signed out at start; a Google ID token signs a user in.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
