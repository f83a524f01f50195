// Stand-in for Firebase Auth, which is not served: signed out at start; a Google ID token signs a user in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in the user that the token names; an empty token fails. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.getIdToken();
        if (token == null || token.isEmpty()) return new Task<>(false, null);
        FirebaseUser user = new FirebaseUser(UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString());
        currentUser = user;
        return new Task<>(true, new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
