// Stand-in for Firebase Auth, which is not served: signed out at start; a Google ID token signs a user in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
