// Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin).
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for: the games sign-in, and optionally the account id and profile.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(false, false);

    private final boolean idRequested;
    private final boolean profileRequested;

    private GoogleSignInOptions(boolean idRequested, boolean profileRequested) {
        this.idRequested = idRequested;
        this.profileRequested = profileRequested;
    }

    public boolean isIdRequested() {
        return idRequested;
    }

    public boolean isProfileRequested() {
        return profileRequested;
    }

    /** Builds options starting from others. */
    public static final class Builder {
        private boolean idRequested;
        private boolean profileRequested;

        public Builder(GoogleSignInOptions options) {
            this.idRequested = options.idRequested;
            this.profileRequested = options.profileRequested;
        }

        public Builder requestId() {
            idRequested = true;
            return this;
        }

        public Builder requestProfile() {
            profileRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idRequested, profileRequested);
        }
    }
}
