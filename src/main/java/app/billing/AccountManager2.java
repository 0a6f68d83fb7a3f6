/*
 * Keeps one shared access point to the locally stored account profile and to two server calls that
 * change the account. Each read method fetches the stored AccountProfile from
 * AccountProfileManager and returns one part of it, or null when nothing is stored. The save
 * methods write through to that same store. updateAccountContext and linkSubscription each build a
 * JSON request from the current user's install id and user id, POST it to an endpoint from
 * SdkConfig, and turn the server's status into a response object instead of throwing. Of the two
 * network calls, only a context update that the server reports as successful writes back to local
 * storage.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.AuthenticationPlatform;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResultStatus;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResponse;
import com.drabeza.kiwi.sdk.api.model.account.UpdateAccountContextResultStatus;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.Set;

// Pulls data locally from the last account info saved
// Interfaces with KiwiServer
public class AccountManager2 {


    // ---------------------------------------------------------------------------------------------
    //                                         PROPERTIES & FIELDS
    // ---------------------------------------------------------------------------------------------
    private static AccountManager2 instance = null;
    /**
     * The context passed to the first getInstance call; it is kept and handed to each request
     * built in the network methods.
     */
    private final Context context;
    //manages local account profile
    private final AccountProfileManager accountStorage;
    //manages local user info access
    private final UserProfileManager userInfoProvider;
    //manages configuration about server endpoints
    private final SdkConfig serverEndpoints;

    private RequestBodyMarshaller<Object> objectMarshaller = new JsonBodyMarshaller<>();
    private ResponseBodyUnmarshaller<AccountProfileResponse> updateContextResponseUnmarshaller = new JsonBodyUnmarshaller<>(AccountProfileResponse.class);

    /**
     * Converters for updateAccountContext: the ProfileData body is written as JSON, and the reply
     * is read into UpdateAccountContextResult.
     */
    private RequestBodyMarshaller<ProfileData> updateContextRequestMarshaller = new JsonBodyMarshaller<>();
    private ResponseBodyUnmarshaller<UpdateAccountContextResult> updateContextResponseUnmarshaller2 = new JsonBodyUnmarshaller<>(UpdateAccountContextResult.class);

    /**
     * Converters for linkSubscription: the SubscriptionRequest body is written as JSON, and the
     * reply is read into LinkSubscriptionWithAccountResult.
     */
    private RequestBodyMarshaller<SubscriptionRequest> linkRequestMarshaller = new JsonBodyMarshaller<>();
    private ResponseBodyUnmarshaller<LinkSubscriptionWithAccountResult> linkResponseUnmarshaller = new JsonBodyUnmarshaller<>(LinkSubscriptionWithAccountResult.class);




    // ---------------------------------------------------------------------------------------------
    //                                             CONSTRUCTORS
    // ---------------------------------------------------------------------------------------------

    private AccountManager2(Context pContext) {
        // The three collaborators are each obtained through their own getInstance method, using
        // the same context.
        this.context = pContext;
        this.accountStorage = AccountProfileManager.getInstance(pContext);
        this.userInfoProvider = UserProfileManager.getInstance(pContext);
        this.serverEndpoints = SdkConfig.getInstance(pContext);
    }

    /**
     * Lazily creates the single instance and is synchronized, so concurrent first calls build only
     * one. The context from the first call is the one kept, and any context passed on a later call
     * is ignored.
     */
    public synchronized static AccountManager2 getInstance(Context pContext) {
        if (instance == null) {
            instance = new AccountManager2(pContext);
        }
        return instance;
    }


    // ---------------------------------------------------------------------------------------------
    //                                            GET DATA
    // ---------------------------------------------------------------------------------------------

    public AccountProfile getAccountProfile() {
        KLog.i(this, "KIWI_SDK", "Received request to retrieve local account profile");
        return accountStorage.getAccountProfile();
    }

    /**
     * Returns the AccountInfo part of the stored profile, or null when no profile is stored;
     * unlike the other getters it logs nothing.
     */
    public AccountInfo getAccountInfo2() {
        AccountProfile localAccountProfile = accountStorage.getAccountProfile();
        return (localAccountProfile != null) ? localAccountProfile.getAccountInfo() : null;
    }

    /**
     * Returns the stored context as a map of string maps, or null when no profile is stored.
     */
    public Map<String, Map<String, String>> getAccountContext() {
        KLog.i(this, "KIWI_SDK", "Received request to retrieve local account context");
        final AccountProfile localAccountProfile = accountStorage.getAccountProfile();
        return (localAccountProfile != null) ? localAccountProfile.getContext() : null;
    }

    public Set<Subscription> getSubscriptions() {
        KLog.i(this, "KIWI_SDK", "Received request to retrieve local account subscriptions");
        final AccountProfile localAccountProfile = accountStorage.getAccountProfile();
        return (localAccountProfile != null) ? localAccountProfile.getSubscriptions() : null;
    }

    public Set<AccountCredentialInfo> getCredentialsInfo() {
        KLog.i(this, "KIWI_SDK", "Received request to retrieve local account credentials info");
        final AccountProfile localAccountProfile = accountStorage.getAccountProfile();
        return localAccountProfile != null ? localAccountProfile.getCredentialsInfo() : null;
    }

    /**
     * Reads the time of the last context update from the stored AccountInfo; it is null when no
     * info is stored.
     */
    public Long getAccountContextLastUpdatedAt() {
        AccountInfo accountInfo = getAccountInfo2();
        return (getAccountInfo2() != null) ? accountInfo.getAccountContextLastUpdatedAt() : null;
    }

    public AuthenticationPlatform getPlatformSignedIn() {
        KLog.i(this, "KIWI_SDK", "Received request to retrieve platform signed in");
        AccountProfile localAccountProfile = accountStorage.getAccountProfile();
        return (localAccountProfile != null) ? localAccountProfile.getPlatformSignedIn() : null;
    }


    // ---------------------------------------------------------------------------------------------
    //                                      SET/UPDATE DATA
    // ---------------------------------------------------------------------------------------------

    public void saveAccountProfile(AccountProfile pAccountProfile) {
        // The profile goes through prepareAccountProfile first. As a result, a null argument
        // rewrites the stored profile with itself, and a profile without context keeps the locally
        // stored context.
        AccountProfile accountProfile = prepareAccountProfile(pAccountProfile);
        KLog.d(this, "KIWI_SDK", "Updating account profile={0}", accountProfile);
        accountStorage.setAccountProfile(accountProfile);
    }

    /**
     * For a non-null profile whose context is null, copies in the currently stored context and
     * changes the argument in place, so saving a profile that arrived without context does not
     * erase the stored one. For null, it returns the stored profile, which may itself be null.
     */
    private AccountProfile prepareAccountProfile(AccountProfile pAccountProfile) {
        if (pAccountProfile != null) {
            if (pAccountProfile.getContext() == null) {
                pAccountProfile.setContext(getAccountContext());
            }
            return pAccountProfile;
        } else {
            return getAccountProfile();
        }
    }

    /**
     * A null AccountInfo is ignored, and the stored info stays as it was.
     */
    public void saveAccountInfo(AccountInfo pAccountInfo) {
        if (pAccountInfo != null) {
            accountStorage.setAccountInfo(pAccountInfo);
        }
    }

    /**
     * Passes the set straight to storage; unlike saveAccountInfo there is no null check.
     */
    public void saveSubscriptions(Set<Subscription> pSubscriptions) {
        accountStorage.setSubscriptions(pSubscriptions);
    }

    public void saveCredentialsInfo(Set<AccountCredentialInfo> pCredentialsInfo) {
        accountStorage.setCredentialsInfo(pCredentialsInfo);
    }

    /**
     * The context is always written first, even when null. Only the context timestamp is taken
     * from pAccountInfo: the stored AccountInfo is re-read, its timestamp is replaced and it is
     * written back, so other fields of pAccountInfo are not saved. For example, with a stored
     * timestamp of 100 and pAccountInfo carrying 250, the stored info ends with 250 and nothing
     * else changes. If pAccountInfo's timestamp is null, the info is not touched at all.
     */
    public void saveAccountContextAndInfo(Map<String, Map<String, String>> pAccountContext, AccountInfo pAccountInfo) {
        accountStorage.setAccountContext(pAccountContext);

        if (pAccountInfo != null && pAccountInfo.getAccountContextLastUpdatedAt() != null) {
            AccountInfo localAccountInfo = accountStorage.getAccountProfile().getAccountInfo();
            localAccountInfo.setAccountContextLastUpdatedAt(pAccountInfo.getAccountContextLastUpdatedAt());
            accountStorage.setAccountInfo(localAccountInfo);
        }
    }

    /**
     * Sends the given context to the server and returns a status describing the outcome. The POST
     * runs synchronously on the calling thread. Every failure maps to a status paired with
     * AuthenticationIntegrationStatus.NONE rather than an exception.
     */
    public UpdateAccountContextResponse updateAccountContext(Map<String, Map<String, String>> pAccountContext) {
        KLog.i(this, "KIWI_SDK", "Received request to update account context");

        UpdateAccountContextResponse updateAccountResponse;

        // A null context is rejected with ERROR_INVALID_PARAMETERS before any network work starts.
        if (pAccountContext != null) {
            final UserInfo userInfo = this.userInfoProvider.getUserInfo();
            try {
                // The body pairs the new context with the current user's install id and user id.
                ProfileData profileData = new ProfileData().withAppInstallId(userInfo.getAppInstallId())
                        .withUserId(userInfo.getUserId())
                        .withData(pAccountContext);
                BasicUrlBuilder urlBuilder = new BasicUrlBuilder(serverEndpoints.buildUrl(Endpoint.UPDATE_ACCOUNT_CONTEXT));
                final Response response = RequestFactory.createRequest(context, "updateAccountContext", urlBuilder.build())
                        .withBody(profileData, updateContextRequestMarshaller, CompressPolicy.GZIP_IF_BETTER)
                        .doPost(new BasicRequestHandler());

                // An unsuccessful HTTP response becomes SERVER_ERROR_CONNECTION_FAILURE. A
                // successful response whose body cannot be read into a result becomes
                // SERVER_ERROR_PARSING_RESPONSE.
                if (response.isSuccessful()) {
                    KLog.d(this, "KIWI_SDK", "Completed request to update account context successfully. Response: " + response);
                    final UpdateAccountContextResult updateAccountContextResult = response.body().asCustom(updateContextResponseUnmarshaller2);

                    if (updateAccountContextResult != null) {
                        KLog.i(this, "KIWI_SDK", "Finished updating account context. Result: " + updateAccountContextResult.getUpdateAccountContextOperationStatus());
                        final UpdateAccountContextResultStatus resultStatus = toUpdateContextStatus(updateAccountContextResult);
                        // The local context is overwritten only when the mapped status is SUCCESS,
                        // so a rejected update leaves the stored context as it was. In every
                        // parsed case the server's integration status is passed on to the caller.
                        if (resultStatus == UpdateAccountContextResultStatus.SUCCESS) {
                            KLog.i(this, "KIWI_SDK", "Updating local account context");
                            accountStorage.setAccountContext(pAccountContext);
                        }
                        updateAccountResponse = new UpdateAccountContextResponse(resultStatus, updateAccountContextResult.getAuthenticationIntegrationStatus());

                    } else {
                        KLog.e(this, "KIWI_SDK", "Could not parse response sent from update account context." +
                                " ResponseCode: " + response.code());
                        updateAccountResponse = new UpdateAccountContextResponse(UpdateAccountContextResultStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }

                } else {
                    KLog.e(this, "KIWI_SDK", "Error when trying to connect with kiwi server for " +
                            "performing update account context request. ErrorCode: " + response.code());
                    updateAccountResponse = new UpdateAccountContextResponse(UpdateAccountContextResultStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                }
            } catch (Exception e) {
                // Any exception thrown while building the body, sending the request or parsing the
                // reply ends here as UNKNOWN_ERROR.
                KLog.e(this, "KIWI_SDK", "Unknown error when performing request to update account context.", e);
                updateAccountResponse = new UpdateAccountContextResponse(UpdateAccountContextResultStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            KLog.e(this, "KIWI_SDK", "Missing context. Cant update account context");
            updateAccountResponse = new UpdateAccountContextResponse(UpdateAccountContextResultStatus.ERROR_INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);
        }
        return updateAccountResponse;
    }

    /**
     * Maps the server's operation status to the public status. SUCCESS stays SUCCESS,
     * ERROR_INVALID_TOKEN becomes SERVER_ERROR_INVALID_TOKEN, and any other value, or null,
     * becomes SERVER_ERROR_UNEXPECTED_RESPONSE.
     */
    private UpdateAccountContextResultStatus toUpdateContextStatus(UpdateAccountContextResult pUpdateAccountContextResult) {
        UpdateAccountContextResultStatus resultStatus;
        if (pUpdateAccountContextResult.getUpdateAccountContextOperationStatus() != null) {
            switch (pUpdateAccountContextResult.getUpdateAccountContextOperationStatus()) {
                case SUCCESS:
                    resultStatus = UpdateAccountContextResultStatus.SUCCESS;
                    break;
                case ERROR_INVALID_TOKEN:
                    resultStatus = UpdateAccountContextResultStatus.SERVER_ERROR_INVALID_TOKEN;
                    break;
                default:
                    resultStatus = UpdateAccountContextResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }
        } else {
            resultStatus = UpdateAccountContextResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return resultStatus;
    }

    /**
     * Asks the server to link the subscription with the current account and returns the mapped
     * status. Unlike updateAccountContext, it writes nothing to local storage whatever the result.
     * Like it, every failure path returns AuthenticationIntegrationStatus.NONE instead of
     * throwing.
     */
    public LinkSubscriptionWithAccountResponse linkSubscription(Long pSubscriptionId) {
        KLog.i(this, "KIWI_SDK", "Will link subscription " + pSubscriptionId + " with current account");
        LinkSubscriptionWithAccountResponse linkResponse;
        // A null id returns ERROR_INVALID_PARAMETERS, and no request is sent.
        if (pSubscriptionId != null) {
            UserInfo userInfo = this.userInfoProvider.getUserInfo();
            try {
                final SubscriptionRequest request = new SubscriptionRequest().withSubscriptionId(pSubscriptionId)
                        .withAppInstallId(userInfo.getAppInstallId())
                        .withUserId(userInfo.getUserId());
                BasicUrlBuilder urlBuilder = new BasicUrlBuilder(serverEndpoints.buildUrl(Endpoint.LINK_SUBSCRIPTION_WITH_ACCOUNT));
                final Response response = RequestFactory.createRequest(context, "linkSubscriptionWithAccount", urlBuilder.build())
                        .withBody(request, linkRequestMarshaller, CompressPolicy.GZIP_IF_BETTER)
                        .doPost(new BasicRequestHandler());

                // Failures split as in the context update: an HTTP failure gives
                // SERVER_ERROR_CONNECTION_FAILURE, an unreadable body gives
                // SERVER_ERROR_PARSING_RESPONSE, and any exception gives UNKNOWN_ERROR.
                if (response.isSuccessful()) {
                    KLog.d(this, "KIWI_SDK", "Completed request to update link subscription with account successfully. Response: " + response);
                    final LinkSubscriptionWithAccountResult linkResult = response.body().asCustom(linkResponseUnmarshaller);

                    if (linkResult != null) {
                        KLog.i(this, "KIWI_SDK", "Finished linking subscription with account. Result: " + linkResult.getLinkSubscriptionWithAccountOperationStatus());
                        linkResponse = new LinkSubscriptionWithAccountResponse(toLinkResultStatus(linkResult), linkResult.getAuthenticationIntegrationStatus());

                    } else {
                        KLog.e(this, "KIWI_SDK", "Could not parse response sent from link subscription with account. Response: " + linkResult);
                        linkResponse = new LinkSubscriptionWithAccountResponse(
                                LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE);
                    }

                } else {
                    KLog.e(this, "KIWI_SDK", "Error when trying to connect with kiwi server for " +
                            "performing link subscription with account request. ErrorCode: " + response.code());
                    linkResponse = new LinkSubscriptionWithAccountResponse(
                            LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE);
                }
            } catch (Exception e) {
                KLog.e(this, "KIWI_SDK", "Unknown error when performing request to link subscription with account.", e);
                linkResponse = new LinkSubscriptionWithAccountResponse(
                        LinkSubscriptionWithAccountResultStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE);
            }
        } else {
            KLog.e(this, "KIWI_SDK", "Missing subscriptionId, cant link subscription");
            linkResponse = new LinkSubscriptionWithAccountResponse(LinkSubscriptionWithAccountResultStatus.ERROR_INVALID_PARAMETERS, AuthenticationIntegrationStatus.NONE);

        }
        return linkResponse;
    }

    /**
     * A null result maps to SERVER_ERROR_UNEXPECTED_RESPONSE; otherwise its operation status goes
     * through toLinkStatusFromCode.
     */
    private LinkSubscriptionWithAccountResultStatus toLinkResultStatus(LinkSubscriptionWithAccountResult pLinkSubscriptionWithAccountResult) {
        return (pLinkSubscriptionWithAccountResult != null) ?
                toLinkStatusFromCode(pLinkSubscriptionWithAccountResult.getLinkSubscriptionWithAccountOperationStatus()) :
                LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
    }

    /**
     * Public and static, so the mapping can be used without an instance. The two success codes
     * keep their names, and four error codes gain a SERVER_ prefix; for example,
     * ERROR_SUBSCRIPTION_NOT_FOUND becomes SERVER_ERROR_SUBSCRIPTION_NOT_FOUND.
     * ERROR_LINK_BLOCKED_BY_LIMIT keeps its name, and ERROR_FAILED_TO_LINK becomes
     * FAILED_TO_LINK_SUBSCRIPTION. Null, or any code not listed, becomes
     * SERVER_ERROR_UNEXPECTED_RESPONSE.
     */
    public static LinkSubscriptionWithAccountResultStatus toLinkStatusFromCode(LinkSubscriptionOperationStatus pLinkResultCode) {
        LinkSubscriptionWithAccountResultStatus linkResultStatus;
        if (pLinkResultCode != null) {
            switch (pLinkResultCode) {
                case SUCCESS:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.SUCCESS;
                    break;
                // An already linked subscription has a success status of its own, so callers can
                // tell it apart from a new link.
                case SUCCESS_SUBSCRIPTION_ALREADY_LINKED:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.SUCCESS_SUBSCRIPTION_ALREADY_LINKED;
                    break;
                case ERROR_INVALID_TOKEN:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_INVALID_TOKEN;
                    break;
                case ERROR_SUBSCRIPTION_NOT_FOUND:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_SUBSCRIPTION_NOT_FOUND;
                    break;
                case ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_USER_NOT_AUTHORIZED_TO_SUBSCRIPTION;
                    break;
                case ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_SUBSCRIPTION_LINKED_TO_OTHER_ACCOUNT;
                    break;
                case ERROR_LINK_BLOCKED_BY_LIMIT:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.ERROR_LINK_BLOCKED_BY_LIMIT;
                    break;
                case ERROR_FAILED_TO_LINK:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.FAILED_TO_LINK_SUBSCRIPTION;
                    break;
                default:
                    linkResultStatus = LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
                    break;
            }

        } else {
            linkResultStatus = LinkSubscriptionWithAccountResultStatus.SERVER_ERROR_UNEXPECTED_RESPONSE;
        }
        return linkResultStatus;
    }
}
