/*
 * Serves account-management requests by wrapping each one in a Callable, submitting it to
 * TaskExecutor and returning the resulting Future. Remote fetches go to ProfileFetcher, which
 * hands results to the caller's listener, so those Futures carry only null. Reads of the stored
 * profile, subscriptions, context, signed-in platform and credentials, along with context updates
 * and subscription linking, go to AccountManager2 and return their value through the Future. Both
 * collaborators are obtained once in the constructor and shared by every task this instance
 * submits.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAccountManagement;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountContextListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountCredentialsInfoListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * This class implements the KiwiAccountManagement interface.
 * It provides methods for account management, each run asynchronously.
 */
public class AccountManagementImpl implements KiwiAccountManagement {

    private final Context context;
    private final AccountManager2 localStore;
    private final ProfileFetcher remoteFetcher;

    /**
     * Both collaborators are looked up with the same Context, and nothing else happens here, so no
     * data is read or fetched until one of the methods is called.
     */
    public AccountManagementImpl(Context context) {
        this.context = context;
        this.localStore = AccountManager2.getInstance(context);
        this.remoteFetcher = ProfileFetcher.getInstance(context);
    }

    @Override
    public Future<Void> fetchAccountProfile(final FetchAccountProfileListener fetchAccountProfileListener) {
        // The Future completes with null once remoteFetcher.fetchAccountProfile returns; the
        // profile itself reaches the caller only through the listener, so waiting on this Future
        // does not by itself yield any data.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Neither call nor perform catches anything, so an exception from the fetcher or
                // the store leaves call untouched and is left for TaskExecutor and the returned
                // Future to report.
                return perform();
            }

            public Void perform() throws Exception {
                remoteFetcher.fetchAccountProfile(fetchAccountProfileListener);
                return null;
            }
        });
    }

    @Override
    public Future<AccountProfile> retrieveLocalAccountProfile() {
        // Only the locally stored profile is read, with no remote request; whatever localStore
        // returns, including null, becomes the Future's value as is.
        return TaskExecutor.submit(new Callable<AccountProfile>() {
            @Override
            public AccountProfile call() throws Exception {
                return perform();
            }

            public AccountProfile perform() throws Exception {
                return localStore.getAccountProfile();
            }
        });
    }

    @Override
    public Future<Void> fetchAccountSubscriptions(final FetchAccountSubscriptionsListener fetchAccountSubscriptionsListener) {
        // Like the profile fetch, this Future's null only marks that the fetcher call returned;
        // the subscriptions arrive through the listener.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return perform();
            }

            public Void perform() throws Exception {
                remoteFetcher.fetchAccountSubscriptions(fetchAccountSubscriptionsListener);
                return null;
            }
        });
    }

    @Override
    public Future<Set<Subscription>> retrieveLocalAccountSubscriptions() {
        // This is the local counterpart of fetchAccountSubscriptions: the set comes from
        // localStore, not the network.
        return TaskExecutor.submit(new Callable<Set<Subscription>>() {
            @Override
            public Set<Subscription> call() throws Exception {
                return perform();
            }

            public Set<Subscription> perform() throws Exception {
                return localStore.getSubscriptions();
            }
        });
    }

    @Override
    public Future<Void> fetchAccountContext(final FetchAccountContextListener fetchAccountContextListener) {
        // The account context arrives through the listener, not this Future.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return perform();
            }

            public Void perform() throws Exception {
                remoteFetcher.fetchAccountContext(fetchAccountContextListener);
                return null;
            }
        });
    }

    @Override
    public Future<Map<String, Map<String, String>>> retrieveLocalAccountContext() {
        // The stored context is a map of maps with String keys and values, returned from
        // localStore without any remote request.
        return TaskExecutor.submit(new Callable<Map<String, Map<String, String>>>() {
            @Override
            public Map<String, Map<String, String>> call() throws Exception {
                return perform();
            }

            public Map<String, Map<String, String>> perform() throws Exception {
                return localStore.getAccountContext();
            }
        });
    }

    @Override
    public Future<UpdateAccountContextResponse> updateAccountContext(final Map<String, Map<String, String>> context) {
        // The parameter named context shadows the Android Context field, so the Callable captures
        // the caller's map. The update is applied through localStore, not remoteFetcher, and its
        // response becomes the Future's value.
        return TaskExecutor.submit(new Callable<UpdateAccountContextResponse>() {
            @Override
            public UpdateAccountContextResponse call() throws Exception {
                return perform();
            }

            public UpdateAccountContextResponse perform() throws Exception {
                return localStore.updateAccountContext(context);
            }
        });
    }

    @Override
    public Future<AuthenticationPlatform> retrievePlatformSignedIn() {
        // The signed-in platform is read from localStore only.
        return TaskExecutor.submit(new Callable<AuthenticationPlatform>() {
            @Override
            public AuthenticationPlatform call() throws Exception {
                return perform();
            }

            public AuthenticationPlatform perform() throws Exception {
                return localStore.getPlatformSignedIn();
            }
        });
    }

    @Override
    public Future<Void> fetchCredentialsInfo(final FetchAccountCredentialsInfoListener fetchAccountCredentialsInfoListener) {
        // The SDK method name differs from the fetcher's fetchAccountCredentialsInfo, but the flow
        // is the same: the data goes to the listener and the Future yields null.
        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return perform();
            }

            public Void perform() throws Exception {
                remoteFetcher.fetchAccountCredentialsInfo(fetchAccountCredentialsInfoListener);
                return null;
            }
        });
    }

    @Override
    public Future<Set<AccountCredentialInfo>> retrieveLocalAccountCredentialsInfo() {
        // The credentials set comes from localStore with no remote request.
        return TaskExecutor.submit(new Callable<Set<AccountCredentialInfo>>() {
            @Override
            public Set<AccountCredentialInfo> call() throws Exception {
                return perform();
            }

            public Set<AccountCredentialInfo> perform() throws Exception {
                return localStore.getCredentialsInfo();
            }
        });
    }

    @Override
    public Future<LinkSubscriptionWithAccountResponse> linkSubscriptionWithAccount(final Long subscriptionId) {
        // subscriptionId is a boxed Long passed along unchanged, so a null id reaches
        // localStore.linkSubscription without any check here. The link response is produced by
        // localStore rather than remoteFetcher.
        return TaskExecutor.submit(new Callable<LinkSubscriptionWithAccountResponse>() {
            @Override
            public LinkSubscriptionWithAccountResponse call() throws Exception {
                return perform();
            }

            public LinkSubscriptionWithAccountResponse perform() throws Exception {
                return localStore.linkSubscription(subscriptionId);
            }
        });
    }

}
