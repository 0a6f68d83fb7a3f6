/*
 * Holds one process-wide account profile. The constructor starts reading it from
 * AccountProfileStore on a TaskExecutor task, and the first getAccountProfile call blocks until
 * that read finishes. Each set method first loads the profile through getAccountProfile and, if
 * the load returned null without failing, starts from an empty AccountProfile. It then applies its
 * change and writes the whole profile back to the store. clearAccountProfile drops both the cached
 * profile and the pending load, so the next read submits a new load from the store.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Manages the user's account profile, loading it asynchronously and persisting every change.
 */
public class AccountProfileManager {

    /**
     * Shared singleton, assigned only by getInstance.
     */
    public static AccountProfileManager instance = null;

    private final Context context;
    private final AccountProfileStore profileStore;

    private AccountProfile profile;
    private Future<AccountProfile> profileFuture;
    /**
     * True when the last wait on profileFuture threw. While it is true, the partial set methods
     * return without writing, so an unreadable stored profile is not overwritten with an empty
     * one.
     */
    private boolean profileLoadFailed;

    private AccountProfileManager(Context context) {
        this.context = context;
        this.profileStore = new AccountProfileStore(context);
        loadProfileAsync();
    }

    /**
     * Synchronized so that concurrent first calls build only one manager. The context given to
     * later calls is ignored.
     */
    public static synchronized AccountProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountProfileManager(context);
        }
        return instance;
    }


    private void loadProfileAsync() {
        this.profileFuture = TaskExecutor.submit(new Callable<AccountProfile>() {
            @Override
            public AccountProfile call() throws Exception {
                return fetchAccountProfile();
            }

            public AccountProfile fetchAccountProfile() throws Exception {
                return profileStore.loadAccountProfile();
            }
        });
    }

    /**
     * Blocks the caller until the background load completes. On any exception it logs, sets
     * profileLoadFailed and returns null. A failed future keeps rethrowing on get, so a failed
     * load is not retried until clearAccountProfile resets profileFuture.
     */
    public AccountProfile getAccountProfile() {
        if (profile == null) {
            try {
                if (profileFuture == null) {
                    loadProfileAsync();
                }
                this.profile = profileFuture.get();
                this.profileLoadFailed = false;
            } catch (Exception e) {
                this.profileLoadFailed = true;
                KLog.e(this, "KIWI_SDK", "FAILED to get accountProfile from asynchronous execution.", e);
            }
        }

        return profile;
    }

    /**
     * Unlike the partial set methods, this one skips the load-failure check and saves whatever it
     * is given, including null.
     */
    public void setAccountProfile(AccountProfile accountProfile) {
        this.profile = accountProfile;
        profileStore.saveAccountProfile(profile);
    }

    /**
     * Same pattern as the other set methods: load or create the profile, change one part, then
     * persist the whole profile.
     */
    public void setAccountContext(Map<String, Map<String, String>> context) {
        if (getAccountProfile() == null) {
            if (profileLoadFailed) {
                return;
            }
            this.profile = new AccountProfile();
        }
        this.profile.setContext(context);
        profileStore.saveAccountProfile(profile);
    }

    public void setSubscriptions(Set<Subscription> subscriptions) {
        if (getAccountProfile() == null) {
            if (profileLoadFailed) {
                return;
            }
            this.profile = new AccountProfile();
        }
        this.profile.setSubscriptions(subscriptions);
        profileStore.saveAccountProfile(profile);
    }

    public void setCredentialsInfo(Set<AccountCredentialInfo> credentialsInfo) {
        if (getAccountProfile() == null) {
            if (profileLoadFailed) {
                return;
            }
            this.profile = new AccountProfile();
        }
        this.profile.setCredentialsInfo(credentialsInfo);
        profileStore.saveAccountProfile(profile);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        if (getAccountProfile() == null) {
            if (profileLoadFailed) {
                return;
            }
            this.profile = new AccountProfile();
        }
        this.profile.setAccountInfo(accountInfo);
        profileStore.saveAccountProfile(profile);
    }

    /**
     * Both fields are cleared so that getAccountProfile takes the loadProfileAsync branch again;
     * the store is written with null.
     */
    public void clearAccountProfile() {
        this.profile = null;
        this.profileFuture = null;
        profileStore.saveAccountProfile(null);
    }

}
