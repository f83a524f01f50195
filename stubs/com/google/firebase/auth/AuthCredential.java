// Stand-in for Firebase Auth, which is not served: signed out at start; a Google ID token signs a user in.
package com.google.firebase.auth;

public class AuthCredential {
    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    String getIdToken() {
        return idToken;
    }
}
