// Stand-in for Google Play services' GoogleSignIn (com.google.android.gms.auth.api.signin): a plain sign-in service on this device.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Keeps which account is signed in on this device. Nobody is signed in until a caller (a test
 * playing the user) calls {@link #setSignedInAccount}; signing out clears it.
 */
public final class GoogleSignIn {
    /** Status code of a sign-in that needs the user (nobody signed in). */
    static final int SIGN_IN_REQUIRED = 4;
    /** Status code of a sign-in screen left without choosing an account. */
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    /** Signs the given account in on this device, as the user would; null signs everyone out. */
    public static synchronized void setSignedInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
    }

    /** The account signed in, or null. */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The outcome of the sign-in screen, from the result it handed back: the account signed in,
     * or a failure when there is no result or nobody signed in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Reads nothing from the intent, unlike Play services: any non-null intent gives the
        // signed-in account.
        GoogleSignInAccount account = getLastSignedInAccount(null);
        if (data == null || account == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return Task.forResult(account);
    }
}
