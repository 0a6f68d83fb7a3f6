/*
 * Pulls profile data from the full-profile endpoint and writes each part into local stores. Every
 * public fetch builds a ProfileRequest with a filter and, where relevant, the stored last-updated
 * timestamps. It then calls fetchProfile, which checks connectivity, issues a GET to the URL from
 * buildProfileUrl and parses the JSON body into a ProfileResponse. User-side parts go to
 * UserProfileManager and account-side parts to AccountManager2. Listener-based methods report
 * through onSuccess or onError instead of throwing, and the account fetches share
 * fetchAccountOperation, which maps server statuses and exceptions to FetchAccountResponse error
 * codes.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.AuthenticationIntegrationStatus;
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountCredentialInfo;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfile;
import com.drabeza.kiwi.sdk.api.model.account.AccountProfileType;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountContextListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountCredentialsInfoListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountOperationListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountProfileListener;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountResponse;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountStatus;
import com.drabeza.kiwi.sdk.api.model.account.FetchAccountSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.profile.FullProfileResponse;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.profile.model.FetchProfileFailedException;
import com.drabeza.kiwi.sdk.profile.model.InvalidProfileResponseException;
import com.drabeza.kiwi.sdk.user.model.UserInfoTO;
import com.drabeza.kiwi.sdk.user.model.UserProfileTO;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.http.builder.UrlBuilder;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The component responsible for fetching all the necessary information from the backoffice in order to cache later on
 * the "user profile".
 */
public class ProfileFetcher {

  /**
   * Single shared instance, set on the first getInstance call; later calls ignore their Context
   * argument.
   */
  public static ProfileFetcher instance;

  /**
   * Context from the first getInstance call; it is passed to the request factory and set on
   * settings objects before they reach listeners.
   */
  private final Context context;
  /**
   * Builds the base URL of the full-profile endpoint used by buildProfileUrl.
   */
  private final SdkConfig urls;
  private final AppInfoProvider installation;
  /**
   * Store for user-side data (user info, scenario, settings, subscriptions) and the last-updated
   * timestamps that are sent back with requests.
   */
  private final UserProfileManager profileStore;
  /**
   * Store for account-side data and for the account-context timestamp sent with account requests.
   */
  private final AccountManager2 accountStore;
  private final SystemInformation systemInformation;
  /**
   * One JSON unmarshaller for ProfileResponse, created per instance and reused by every
   * fetchProfile call.
   */
  private final ResponseBodyUnmarshaller<ProfileResponse> profileUnmarshaller = new JsonBodyUnmarshaller<ProfileResponse>(ProfileResponse.class);

  /**
   * Private, so instances come only from getInstance; config and store collaborators come from
   * their own getInstance calls with the same context, while SystemInformation is created fresh.
   */
  private ProfileFetcher(Context context) {
    this.context = context;
    this.urls = SdkConfig.getInstance(context);
    this.systemInformation = new SystemInformation(context);
    this.installation = AppInfoProvider.getInstance(context);
    this.profileStore = UserProfileManager.getInstance(context);
    this.accountStore = AccountManager2.getInstance(context);
  }

  public static synchronized ProfileFetcher getInstance(Context context) {
    if (instance == null) {
      instance = new ProfileFetcher(context);
    }
    return instance;
  }

  /**
   * Fetch the full profile (user profile and account profile) and store it.
   * 
   * @return the full profile fetched
   * @throws KiwiException in case the device is offline
   * @throws FetchProfileFailedException in case of service unavailability
   */
  public FullProfileResponse fetchFullProfile() throws KiwiException, FetchProfileFailedException {
    KLog.d(this, "KIWI_SDK", "About to fetch full profile");
    // Filter ALL with all four stored timestamps; a null timestamp leaves its query parameter out
    // of the URL.
    ProfileRequest profileRequest = new ProfileRequest(ProfileFilter.ALL)
        .withScenarioLastUpdatedAt(this.profileStore.getScenarioLastUpdatedAt())
        .withPrivateSettingsLastUpdatedAt(this.profileStore.getPrivateSettingsLastUpdatedAt())
        .withSharedSettingsLastUpdatedAt(this.profileStore.getSharedSettingsLastUpdatedAt())
        .withAccountContextLastUpdatedAt(this.accountStore.getAccountContextLastUpdatedAt());

    // Exceptions from fetchProfile reach the caller unchanged, and nothing is stored when the
    // request or parsing fails.
    ProfileResponse profileResponse = fetchProfile(profileRequest);
    profileStore.updateUserProfile(profileResponse.getUserProfile());
    KLog.i(this, "KIWI_SDK", "Fetched full profile successfully. Response is {0}", profileResponse);
    // The account part is optional; when the response has none, the stored account profile is kept
    // and still returned below.
    if (profileResponse.getAccountProfile() != null) {
      accountStore.saveAccountProfile(profileResponse.getAccountProfile().getAccountProfile());
    }
    // Both parts are read back from the stores rather than from the response, so the caller sees
    // what the stores hold after the update.
    return new FullProfileResponse(this.profileStore.getUserProfile(), this.accountStore.getAccountProfile());
  }

  /**
   * Fetch user information, store it and hand it to the listener.
   * 
   * @param fetchInformationListener notified on success or error; may be null
   */
  public void fetchUserInfo(FetchInformationListener fetchInformationListener) {
    try {
      KLog.d(this, "KIWI_SDK", "About to fetch userInfo");
      ProfileRequest profileRequest = new ProfileRequest(ProfileFilter.USER_INFO);

      ProfileResponse profileResponse = fetchProfile(profileRequest);
      UserInfo userInfo = null;
      // A response lacking the user profile or its user info counts as invalid; the listener gets
      // the info read back from the store, not the raw transfer object.
      if (profileResponse.getUserProfile() != null && profileResponse.getUserProfile().getUserInfo() != null) {
        UserInfoTO userInfoResponse = profileResponse.getUserProfile().getUserInfo();
        profileStore.storeUserInfoFrom(userInfoResponse);
        userInfo = this.profileStore.getUserInfo();
      } else {
        throw new InvalidProfileResponseException("Asked for UserInfo, but it did not came inside the response");
      }

      // A null listener is allowed; the info is still stored.
      if (fetchInformationListener != null) {
        KLog.d(this, "KIWI_SDK", "fetchUserInfo executing listener for success with {0}", userInfo);
        fetchInformationListener.onSuccess(userInfo);
      }
    } catch (FetchProfileFailedException e) {
      // Both failure paths call onError with no argument, so a listener cannot tell a server
      // failure from a connectivity failure.
      KLog.e(this, "KIWI_SDK", "Failed to get UserInfo! message={0}", e.getMessage());
      if (fetchInformationListener != null) {
        fetchInformationListener.onError();
      }
    } catch (KiwiException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get UserInfo! No Internet connection");
      if (fetchInformationListener != null) {
        fetchInformationListener.onError();
      }
    }
  }

  /**
   * Fetch the scenario, store it and hand the scenario of the given namespace to the listener.
   * 
   * @param namespace to fetch scenario from and persist information inside
   * @param fetchScenarioListener implementation containing what you want to do inside new scenario or error case
   */
  public void fetchScenario(String namespace, final FetchScenarioListener fetchScenarioListener) {
    try {
      // Only the scenario timestamp is sent with the SCENARIO filter.
      ProfileRequest profileRequest = new ProfileRequest(ProfileFilter.SCENARIO)
          .withScenarioLastUpdatedAt(this.profileStore.getScenarioLastUpdatedAt());

      ProfileResponse profileResponse = fetchProfile(profileRequest);

      if (profileResponse.getUserProfile() != null) {
        UserProfileTO response = profileResponse.getUserProfile();
        // A scenario fetch also updates the scenario id and the stored user info from the
        // response's user info.
        profileStore.updateScenarioId(response.getUserInfo());
        profileStore.storeUserInfoFrom(response.getUserInfo());

        // A missing scenario leaves the stored one in place, so the lookup below then returns the
        // previously stored scenario for the namespace.
        if (response.getScenario() != null) {
          profileStore.storeScenario(response.getScenario());
        }

      } else {
        throw new InvalidProfileResponseException("Asked for Scenario, but it did not came inside the response");
      }

      // Looked up by namespace in the store after saving; unlike the settings fetches, the
      // namespace is not checked for blankness here.
      Scenario scenario = this.profileStore.getScenario(namespace);

      if (fetchScenarioListener != null) {
        fetchScenarioListener.onSuccess(scenario);
      }
    } catch (FetchProfileFailedException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get scenario! message={0}", e.getMessage());
      if (fetchScenarioListener != null) {
        fetchScenarioListener.onError();
      }
    } catch (KiwiException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get scenario! No Internet connection");
      if (fetchScenarioListener != null) {
        fetchScenarioListener.onError();
      }
    }
  }

  /**
   * Fetch the "subscriptions" from the remote server, store them and hand them to the listener.
   * 
   * @param fetchSubscriptionsListener implementation containing what you want to do inside new list subscriptions or
   *          error case
   */
  public void fetchSubscriptions(final FetchSubscriptionsListener fetchSubscriptionsListener) {
    try {
      // USER_SUBSCRIPTIONS filter; no timestamp is sent for it.
      ProfileRequest profileRequest = new ProfileRequest(ProfileFilter.USER_SUBSCRIPTIONS);

      ProfileResponse profileResponse = fetchProfile(profileRequest);
      Set<Subscription> subscriptions = null;

      if (profileResponse.getUserProfile() != null) {
        UserProfileTO response = profileResponse.getUserProfile();
        subscriptions = response.getSubscriptions();

        // A missing set is treated as none: the empty set overwrites the stored subscriptions and
        // is what the listener gets, so onSuccess never receives null.
        if (subscriptions == null) {
          subscriptions = new HashSet<Subscription>();
        }

        profileStore.storeSubscriptions(subscriptions);

      } else {
        throw new InvalidProfileResponseException("Asked for Subscriptions, but it did not came inside the response");
      }

      if (fetchSubscriptionsListener != null) {
        fetchSubscriptionsListener.onSuccess(subscriptions);
      }
    } catch (FetchProfileFailedException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get subscriptions! message={0}", e.getMessage());
      if (fetchSubscriptionsListener != null) {
        fetchSubscriptionsListener.onError();
      }
    } catch (KiwiException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get userSubscriptions! No Internet connection");
      if (fetchSubscriptionsListener != null) {
        fetchSubscriptionsListener.onError();
      }
    }
  }

  /**
   * Fetch the sharedSettings, store them and hand the settings of the given namespace to the listener.
   * <p/>
   * A null or empty namespace makes the listener's onError() be called.
   * 
   * @param fetchSharedSettingsListener implementation containing what you want to do inside new sharedSettings or error
   *          case
   */
  public void fetchSharedSettings(String namespace, final FetchSharedSettingsListener fetchSharedSettingsListener) {
    try {
      // The blank check uses trim, so "  " is rejected like null or "" and no request is made.
      if (namespace != null && !namespace.trim().isEmpty()) {
        ProfileRequest profileRequest = new ProfileRequest(ProfileFilter.SHARED_SETTINGS)
            .withSharedSettingsLastUpdatedAt(this.profileStore.getSharedSettingsLastUpdatedAt());
        ProfileResponse profileResponse = fetchProfile(profileRequest);
        Map<String, SharedSettings> sharedSettingsMap = null;

        if (profileResponse.getUserProfile() != null) {
          UserProfileTO response = profileResponse.getUserProfile();
          sharedSettingsMap = response.getSharedSettings();

          // save records whether the store must be written: yes when the server sent a map, no
          // when the stored map is reused.
          boolean save = false;
          if (sharedSettingsMap == null) {
            save = false;
            // With no map in the response, the stored map is reused and, on its own, not written
            // back.
            sharedSettingsMap = this.profileStore.getSharedSettings();
          } else {
            save = true;
          }

          // Makes the requested namespace resolve: a map holding only "a" with namespace "b" gets
          // an empty SharedSettings under "b", and that addition forces a save even in the
          // fallback case.
          if (!sharedSettingsMap.containsKey(namespace)) {
            save = true;
            sharedSettingsMap.put(namespace, new SharedSettings());
          }

          if (save) {
            profileStore.storeSharedSettings(sharedSettingsMap);
            // The timestamp advances only when the map is written and the response carries user
            // info; otherwise the old timestamp is sent next time.
            if (profileResponse.getUserProfile().getUserInfo() != null) {
              this.profileStore.setSharedSettingsLastUpdatedAt(profileResponse.getUserProfile().getUserInfo().getSharedSettingsLastUpdatedAt());
            }
          }

        } else {
          throw new InvalidProfileResponseException("Asked for sharedSettings, but they did not came inside the response");
        }

        // Context and namespace are set on the entry before it is handed out, so the listener
        // receives it bound to this namespace.
        if (fetchSharedSettingsListener != null) {
          SharedSettings sharedSettings = sharedSettingsMap.get(namespace);
          sharedSettings.setContext(context);
          sharedSettings.setNamespace(namespace);

          fetchSharedSettingsListener.onSuccess(sharedSettings);
        }
      } else {
        KLog.w(this, "KIWI_SDK", "Namespace can not be null/empty on fetchSharedSettings!");
        // Guarded so an exception from the listener, including a NullPointerException from a null
        // one, is only logged here.
        try {
          fetchSharedSettingsListener.onError();
        } catch (Exception e) {
          KLog.e(this, "KIWI_SDK", "Error calling listener onError() for fetchSharedSettings");
        }
      }

    } catch (FetchProfileFailedException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get sharedSettings! message={0}", e.getMessage());
      if (fetchSharedSettingsListener != null) {
        fetchSharedSettingsListener.onError();
      }
    } catch (KiwiException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get sharedSettings! No Internet connection");
      if (fetchSharedSettingsListener != null) {
        fetchSharedSettingsListener.onError();
      }
    }
  }

  /**
   * Fetch the privateSettings, store them and hand the settings of the given namespace to the listener.
   * <p/>
   * A null or empty namespace makes the listener's onError() be called.
   * 
   * @param fetchPrivateSettingsListener implementation containing what you want to do inside new privateSettings or
   *          error case
   */
  public void fetchPrivateSettings(String namespace, final FetchPrivateSettingsListener fetchPrivateSettingsListener) {
    try {

      if (namespace != null && !namespace.trim().isEmpty()) {
        // Follows the same steps as fetchSharedSettings, using the private settings timestamp and
        // store.
        ProfileRequest profileRequest = new ProfileRequest(ProfileFilter.PRIVATE_SETTINGS)
            .withPrivateSettingsLastUpdatedAt(this.profileStore.getPrivateSettingsLastUpdatedAt());

        ProfileResponse profileResponse = fetchProfile(profileRequest);

        Map<String, PrivateSettings> privateSettingsMap = null;

        if (profileResponse.getUserProfile() != null) {
          UserProfileTO response = profileResponse.getUserProfile();
          privateSettingsMap = response.getPrivateSettings();

          boolean save = false;
          if (privateSettingsMap == null) {
            privateSettingsMap = this.profileStore.getPrivateSettings();
            save = false;
          } else {
            save = true;
          }

          // A missing namespace gets an empty PrivateSettings and forces a save, so a namespace
          // "x" absent from both response and store ends up stored under "x" with an empty entry.
          if (!privateSettingsMap.containsKey(namespace)) {
            save = true;
            privateSettingsMap.put(namespace, new PrivateSettings());

          }

          if (save) {
            profileStore.storePrivateSettings(privateSettingsMap);

            // The private settings timestamp is updated only together with a write, and only if
            // user info came back.
            if (profileResponse.getUserProfile().getUserInfo() != null) {
              this.profileStore.setPrivateSettingsLastUpdatedAt(profileResponse.getUserProfile().getUserInfo().getPrivateSettingsLastUpdatedAt());
            }

          }

        } else {
          throw new InvalidProfileResponseException("Asked for privateSettings, but they did not came inside the response");
        }

        // The entry stored above is bound to the context and namespace before it reaches the
        // listener.
        if (fetchPrivateSettingsListener != null) {
          PrivateSettings privateSettings = privateSettingsMap.get(namespace);
          privateSettings.setContext(context);
          privateSettings.setNamespace(namespace);

          fetchPrivateSettingsListener.onSuccess(privateSettings);
        }
      } else {
        KLog.w(this, "KIWI_SDK", "Namespace can not be null/empty on fetchPrivateSettings!");
        try {
          fetchPrivateSettingsListener.onError();
        } catch (Exception e) {
          KLog.e(this, "KIWI_SDK", "Error calling listener onError() for fetchPrivateSettings");
        }
      }
    } catch (FetchProfileFailedException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get privateSettings! message={0}", e.getMessage());
      if (fetchPrivateSettingsListener != null) {
        fetchPrivateSettingsListener.onError();
      }
    } catch (KiwiException e) {
      KLog.e(this, "KIWI_SDK", "Failed to get privateSettings! No Internet connection");
      if (fetchPrivateSettingsListener != null) {
        fetchPrivateSettingsListener.onError();
      }
    }
  }



  public void fetchAccountProfile(FetchAccountProfileListener fetchAccountProfileListener) {
    KLog.i(this, "KIWI_SDK", "Received request to fetch account profile");
    // On failure fetchAccountOperation has already called onError and returns null, so onSuccess
    // is skipped; on success the listener gets the profile read back from the store.
    AccountProfile accountProfile = fetchAccountOperation(fetchAccountProfileListener, AccountProfileType.ALL);
    if (accountProfile != null) {
      this.accountStore.saveAccountProfile(accountProfile);
      fetchAccountProfileListener.onSuccess(this.accountStore.getAccountProfile());
    }
  }



  public void fetchAccountContext(FetchAccountContextListener fetchAccountContextListener) {
    KLog.i(this, "KIWI_SDK", "Received request to fetch account context");
    AccountProfile accountProfile = fetchAccountOperation(fetchAccountContextListener, AccountProfileType.CONTEXT);
    if (accountProfile != null) {
      // A successful response without a context leaves the store untouched and reports the stored
      // context, so onSuccess is still called.
      if (accountProfile.getContext() != null) {
        this.accountStore.saveAccountContextAndInfo(accountProfile.getContext(), accountProfile.getAccountInfo());
        fetchAccountContextListener.onSuccess(accountProfile.getContext());
      } else {
        fetchAccountContextListener.onSuccess(this.accountStore.getAccountContext());
      }
    }
  }


  public void fetchAccountSubscriptions(FetchAccountSubscriptionsListener fetchAccountSubscriptionsListener) {
    KLog.i(this, "KIWI_SDK", "Received request to fetch account subscriptions");
    AccountProfile accountProfile = fetchAccountOperation(fetchAccountSubscriptionsListener, AccountProfileType.SUBSCRIPTIONS);
    if (accountProfile != null) {
      // A null set becomes an empty one, which is both saved and passed to onSuccess, so onSuccess
      // never receives null.
      Set<Subscription> subscriptions = accountProfile.getSubscriptions();
      if (subscriptions == null) {
        subscriptions = new HashSet<Subscription>();
      }
      this.accountStore.saveSubscriptions(subscriptions);
      fetchAccountSubscriptionsListener.onSuccess(subscriptions);
    }
  }



  public void fetchAccountCredentialsInfo(FetchAccountCredentialsInfoListener fetchAccountCredentialsInfoListener) {
    KLog.i(this, "KIWI_SDK", "Received request to fetch account credentials info");
    // Requests all account parts with the ALL type and keeps only the credentials info; a null set
    // is saved and reported as empty.
    AccountProfile accountProfile = fetchAccountOperation(fetchAccountCredentialsInfoListener, AccountProfileType.ALL);
    if (accountProfile != null) {
      Set<AccountCredentialInfo> credentialsInfo = accountProfile.getCredentialsInfo();
      if (credentialsInfo == null) {
        credentialsInfo = new HashSet<AccountCredentialInfo>();
      }
      this.accountStore.saveCredentialsInfo(credentialsInfo);
      fetchAccountCredentialsInfoListener.onSuccess(credentialsInfo);
    }
  }

  /**
   * Shared path for the four account fetches: it returns the account profile only for SUCCESS with
   * a non-null profile, after saving its account info. Every other outcome calls listener.onError
   * with a FetchAccountStatus and returns null.
   */
  private AccountProfile fetchAccountOperation(FetchAccountOperationListener listener, AccountProfileType type) {
    try {
      AccountProfileResponse accountProfileResponse = requestAccountProfile(type);
      if (accountProfileResponse != null) {
        // A SUCCESS status with a null profile does not match here and falls through to the
        // unexpected-response branch.
        if (accountProfileResponse.getOperationStatus() == ResultCode.SUCCESS && accountProfileResponse.getAccountProfile() != null) {
          // Account info is saved for every successful operation, before the caller stores its own
          // part.
          this.accountStore.saveAccountInfo(accountProfileResponse.getAccountProfile().getAccountInfo());
          return accountProfileResponse.getAccountProfile();
        } else if (accountProfileResponse.getOperationStatus() == ResultCode.ERROR_INVALID_TOKEN) {
          KLog.e(this, "KIWI_SDK", "Invalid authentication token. Cannot fetch account operation");
          listener.onError(new FetchAccountResponse(FetchAccountStatus.SERVER_ERROR_INVALID_TOKEN, accountProfileResponse.getAuthenticationIntegrationStatus()));
        } else {
          KLog.e(this, "KIWI_SDK", "Unexpected response sent after account operation request");
          listener.onError(new FetchAccountResponse(FetchAccountStatus.SERVER_ERROR_UNEXPECTED_RESPONSE, accountProfileResponse.getAuthenticationIntegrationStatus()));
        }
      } else {
        // Reached when the response has no account part, because requestAccountProfile then
        // returns null.
        KLog.e(this, "KIWI_SDK", "Error while trying to parse response of an account operation request");
        listener.onError(new FetchAccountResponse(FetchAccountStatus.SERVER_ERROR_PARSING_RESPONSE, AuthenticationIntegrationStatus.NONE));
      }
    } catch (FetchProfileFailedException e) {
      KLog.e(this, "KIWI_SDK", "Error while trying to connect with Kiwi server to fetch account operation");
      listener.onError(new FetchAccountResponse(FetchAccountStatus.SERVER_ERROR_CONNECTION_FAILURE, AuthenticationIntegrationStatus.NONE));
    } catch (KiwiException e) {
      KLog.e(this, "KIWI_SDK", "No internet connection. Can't fetch account profile.");
      listener.onError(new FetchAccountResponse(FetchAccountStatus.ERROR_NETWORK_UNAVAILABLE, AuthenticationIntegrationStatus.NONE));
    } catch (Exception e) {
      // Any other exception, including runtime ones from the stores or parsing, is reported as
      // UNKNOWN_ERROR.
      KLog.e(this, "KIWI_SDK", "Unknown error happened while trying to fetch account operation", e);
      listener.onError(new FetchAccountResponse(FetchAccountStatus.UNKNOWN_ERROR, AuthenticationIntegrationStatus.NONE));
    }
    // null tells the caller that the listener has already been told of the failure.
    return null;
  }

  private AccountProfileResponse requestAccountProfile(AccountProfileType type) throws KiwiException, FetchProfileFailedException {
    // Maps the account type to a ProfileFilter and sends only the account-context timestamp.
    ProfileRequest profileRequest = new ProfileRequest(toFilter(type))
        .withAccountContextLastUpdatedAt(this.accountStore.getAccountContextLastUpdatedAt());
    // Only the account part is returned; it is null when the response lacks it.
    return fetchProfile(profileRequest).getAccountProfile();
  }


  /**
   * Issues a request to fetch an account profile using a custom given profile request.
   * 
   * @param profileRequest given. Must not be null.
   * @return a {@link AccountProfileResponse}
   * @throws FetchProfileFailedException if an unexpected error happens when contacting the server.
   * @throws KiwiException if the device is currently offline.
   */
  public AccountProfileResponse fetchAccountProfileWith(ProfileRequest profileRequest) throws KiwiException, FetchProfileFailedException {
    // Same request path with a request built by the caller, so filter and timestamps are up to the
    // caller; exceptions propagate instead of turning into listener calls.
    return fetchProfile(profileRequest).getAccountProfile();
  }


  /**
   * Single network path for every fetch in this class.
   */
  private ProfileResponse fetchProfile(ProfileRequest profileRequest) throws FetchProfileFailedException, KiwiException {
    KLog.d(this, "KIWI_SDK", "About to fetch full profile for filter {0}", profileRequest.getFilter());
    // Connectivity is checked before the request is created; the request name passed to the
    // factory is the same for every filter.
    this.systemInformation.assertConnectivity();
    Response response = RequestFactory.createRequest(context, "fetch-full-profile", buildProfileUrl(profileRequest)).doGet(new BasicRequestHandler());
    // An unsuccessful response, such as code 503, becomes FetchProfileFailedException with the
    // code in its message, and the body is not read.
    if (!response.isSuccessful()) {
      KLog.e(this, "KIWI_SDK", "Request was unsuccessful. Error code = {0}", response.code());
      throw new FetchProfileFailedException("Error connecting with server for fetching full profile. Error code = " + response.code());
    }

    ProfileResponse profileResponse = response.body().asCustom(profileUnmarshaller);
    // A successful response whose body cannot be mapped raises InvalidProfileResponseException, so
    // callers never receive null from here.
    if (profileResponse == null) {
      KLog.e(this, "KIWI_SDK", "Error parsing profile response. Response was successful, but the returned object " + "could not be parsed to a full profile response");
      throw new InvalidProfileResponseException("Profile response could not be successfully parsed");
    }

    KLog.d(this, "KIWI_SDK", "Successfully fetched profile with filter {0}, response={1}", profileRequest.getFilter(), profileResponse);
    return profileResponse;
  }

  private String buildProfileUrl(ProfileRequest profileRequest) {
    UrlBuilder builder = new BasicUrlBuilder(urls.buildUrl(Endpoint.FETCH_FULL_PROFILE));
    // The enum name is lower-cased with Locale.ROOT, so ACCOUNT_CONTEXT becomes "account_context"
    // whatever the device locale.
    builder.addQueryParameter("q", profileRequest.getFilter().name().toLowerCase(Locale.ROOT));
    builder.addQueryParameter("app_install_id", installation.getAppInstallId());
    // Client time in whole seconds: 12345678 ms becomes "12345" through integer division.
    builder.addQueryParameter("requester_local_time", String.valueOf(System.currentTimeMillis() / 1000));

    // ProfileRequest keeps the timestamps as decimal strings; absent ones are left out rather than
    // sent empty.
    if (profileRequest.getScenarioLastUpdatedAt() != null) {
      builder.addQueryParameter("scenario_last_updated_at", profileRequest.getScenarioLastUpdatedAt());
    }
    if (profileRequest.getPrivateSettingsLastUpdatedAt() != null) {
      builder.addQueryParameter("private_settings_last_updated_at", profileRequest.getPrivateSettingsLastUpdatedAt());
    }
    if (profileRequest.getSharedSettingsLastUpdatedAt() != null) {
      builder.addQueryParameter("shared_settings_last_updated_at", profileRequest.getSharedSettingsLastUpdatedAt());
    }
    if (profileRequest.getAccountContextLastUpdatedAt() != null) {
      builder.addQueryParameter("account_context_last_updated_at", profileRequest.getAccountContextLastUpdatedAt());
    }
    // Sent with every request, whatever the filter.
    builder.addQueryParameter("filter_all_subscription_status", "true");
    return builder.build();
  }

  /**
   * ALL, SUBSCRIPTIONS and CONTEXT map to their ACCOUNT_ filters; null or any other type falls
   * back to ACCOUNT_ALL.
   */
  private ProfileFilter toFilter(AccountProfileType type) {
    if (type != null) {
      switch (type) {
        case ALL:
          return ProfileFilter.ACCOUNT_ALL;
        case SUBSCRIPTIONS:
          return ProfileFilter.ACCOUNT_SUBSCRIPTIONS;
        case CONTEXT:
          return ProfileFilter.ACCOUNT_CONTEXT;
      }
    }
    return ProfileFilter.ACCOUNT_ALL;
  }

}
