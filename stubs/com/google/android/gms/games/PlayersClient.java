// Stand-in for Google Play Games' PlayersClient (com.google.android.gms.games); callers only keep it.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * The player data client of one signed-in account.
 */
public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }
}
