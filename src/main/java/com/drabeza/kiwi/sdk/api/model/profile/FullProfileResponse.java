/*
 * Pairs one UserProfile with one AccountProfile so both can be returned together; values are set
 * only through the constructor, and there are no setters.
 */
package com.drabeza.kiwi.sdk.api.model.profile;

import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.user.UserProfile;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

@Keep
@KeepClassMemberNames
public class FullProfileResponse {

    private UserProfile userProfile;
    private AccountProfile accountProfile;

    /**
     * Stores both references as given, with no null check, so either getter can return null.
     */
    public FullProfileResponse(UserProfile userProfile, AccountProfile accountProfile) {
        this.userProfile = userProfile;
        this.accountProfile = accountProfile;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public AccountProfile getAccountProfile() {
        return accountProfile;
    }
}
