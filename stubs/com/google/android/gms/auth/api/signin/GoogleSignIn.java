// Stand-in for Google sign-in, which is not served: no account is signed in until a sign-in result carries an ID token.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /** The account of a sign-in result: its "id_token" extra, or a failure without one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("id_token");
        return new Task<>(idToken != null, idToken == null ? null : new GoogleSignInAccount(idToken));
    }
}
