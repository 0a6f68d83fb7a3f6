// Stand-in for Google Play services' GoogleSignInClient (com.google.android.gms.auth.api.signin).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Signs in with the given options against {@link GoogleSignIn}'s record of who is signed in.
 */
public class GoogleSignInClient {
    /** Action of the intent that opens the sign-in screen. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Succeeds with the account signed in; fails with an ApiException when nobody is. */
    public Task<GoogleSignInAccount> silentSignIn() {
        // Only reads the recorded account; Play services may sign in over the network.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null) {
            return Task.forException(new ApiException(GoogleSignIn.SIGN_IN_REQUIRED, "Sign in required"));
        }
        return Task.forResult(account);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
            .putExtra("idRequested", options.isIdRequested())
            .putExtra("profileRequested", options.isProfileRequested());
    }

    public Task<Void> signOut() {
        GoogleSignIn.setSignedInAccount(null);
        return Task.forResult(null);
    }
}
