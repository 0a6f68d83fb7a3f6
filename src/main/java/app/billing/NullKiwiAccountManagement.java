/*
 * Implements the account-management API with methods that do nothing and return futures from
 * CompletedFutures that carry null. Unlike the other Null classes alongside it, none of these
 * methods calls logFailure, so the calls leave no trace. Every listener argument is ignored, so
 * fetch callbacks never fire.
 */
package app.billing;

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
import java.util.concurrent.Future;

public class NullKiwiAccountManagement extends NullImplementation implements KiwiAccountManagement {

    /**
     * Each token is an anonymous subclass, so the full generic type survives at runtime. A Class
     * literal cannot express a type such as Set<Subscription>, so CompletedFutures receives these
     * tokens for the generic return types instead.
     */
    private Typed<Set<Subscription>> subscriptionsToken = new Typed<Set<Subscription>>() {};
    private Typed<Set<AccountCredentialInfo>> credentialsInfoToken = new Typed<Set<AccountCredentialInfo>>() {};
    private Typed<Map<String, Map<String, String>>> contextToken = new Typed<Map<String, Map<String, String>>>() {};

    public NullKiwiAccountManagement() {
        super("KiwiAccountManagement");
    }

    @Override
    public Future<Void> fetchAccountProfile(final FetchAccountProfileListener fetchAccountProfileListener) {
        // The listener is never invoked; the Future's value is null.
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<AccountProfile> retrieveLocalAccountProfile() {
        // Callers get a null profile, not an empty one, and must check for it.
        return CompletedFutures.completed(AccountProfile.class, null);
    }

    @Override
    public Future<Void> fetchAccountSubscriptions(final FetchAccountSubscriptionsListener fetchAccountSubscriptionsListener) {
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Set<Subscription>> retrieveLocalAccountSubscriptions() {
        // Yields null rather than an empty set, so iterating the result needs a null check.
        return CompletedFutures.completed(subscriptionsToken, null);
    }

    @Override
    public Future<Void> fetchAccountContext(final FetchAccountContextListener fetchAccountContextListener) {
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Map<String, Map<String, String>>> retrieveLocalAccountContext() {
        // Null, not an empty map; nested lookups would fail on it.
        return CompletedFutures.completed(contextToken, null);
    }

    @Override
    public Future<UpdateAccountContextResponse> updateAccountContext(final Map<String, Map<String, String>> accountContext) {
        // The context passed in is not stored anywhere, and the response is null.
        return CompletedFutures.completed(UpdateAccountContextResponse.class, null);
    }

    @Override
    public Future<AuthenticationPlatform> retrievePlatformSignedIn() {
        return CompletedFutures.completed(AuthenticationPlatform.class, null);
    }

    @Override
    public Future<Void> fetchCredentialsInfo(final FetchAccountCredentialsInfoListener fetchAccountCredentialsInfoListener) {
        return CompletedFutures.completed(Void.class, null);
    }

    @Override
    public Future<Set<AccountCredentialInfo>> retrieveLocalAccountCredentialsInfo() {
        return CompletedFutures.completed(credentialsInfoToken, null);
    }

	@Override
	public Future<LinkSubscriptionWithAccountResponse> linkSubscriptionWithAccount(final Long subscriptionId) {
		// The subscription id is ignored and no link response is produced.
		return CompletedFutures.completed(LinkSubscriptionWithAccountResponse.class, null);
	}
}
