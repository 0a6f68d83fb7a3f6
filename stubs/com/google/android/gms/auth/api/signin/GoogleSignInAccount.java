// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin).
package com.google.android.gms.auth.api.signin;

/**
 * A signed-in Google account: its id and the user's given name.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String givenName;

    public GoogleSignInAccount(String id, String givenName) {
        this.id = id;
        this.givenName = givenName;
    }

    public String getId() {
        return id;
    }

    public String getGivenName() {
        return givenName;
    }
}
