/*
 * Collects identifiers for the device and user: user id, advertising id, Android id, IMEI, push
 * token and account emails. Each value is cached in a field, and fetched values are saved through
 * IdentifierStore. The constructor starts one recovery per identifier, which prefers a stored
 * value and fetches live when none is stored. The blocking getters wait on those futures, while
 * the push token and account emails are set by background tasks and read without waiting.
 * refresh() re-fetches at most once an hour and writes the values into the stored UserInfo.
 */
package app.billing;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.billing.IdentifierStore.StoreKey;

/**
 * Utility class to retrieve and store unique device identifiers, such as device IMEI.
 */
public class DeviceIdentifiers {

	/**
	 * Shared instance, created lazily under the class lock by getInstance.
	 */
	private static DeviceIdentifiers instance;

	private final Context context;
	private final SdkConfig sdkConfig;
	private final SystemInformation systemInfo;

	private final IdentifierStore identifierStore;

	/**
	 * Pending load of the stored user id; userId caches its result once getUserId has waited on
	 * it.
	 */
	private Future<String> userIdFuture;
	private String userId;

	/**
	 * Result of the advertising id recovery task, read once by getAdvertisingId and then cached in
	 * advertisingId.
	 */
	private Future<String> advertisingIdFuture;
	private String advertisingId;

	private String imei;
	/**
	 * Null when READ_PHONE_STATE collection is disabled in SdkConfig, because the recovery task
	 * then skips both store and device.
	 */
	private Future<String> imeiFuture;

	private String androidId;
	private Future<String> androidIdFuture;

	/**
	 * Set only by the push recovery task or the token listener, so it stays null until one of them
	 * has run.
	 */
	private String pushToken;

	/**
	 * JSON text of account names, taken from the store at startup or from fetchPlatformAccounts.
	 */
	private String platformAccountEmails;

	/**
	 * Milliseconds of the last finished refresh; 0 means refresh has never run, so the first call
	 * always fetches.
	 */
	private long lastUpdateTime;

	/**
	 * Holds the application context so the process-long instance does not keep the caller's
	 * context; arguments to later calls are ignored.
	 */
	public static synchronized DeviceIdentifiers getInstance(Context context) {
		if(instance == null) {
			instance = new DeviceIdentifiers(context.getApplicationContext());
		}
		return instance;
	}

	private DeviceIdentifiers(Context context) {
		this.context = context;
		this.identifierStore = new IdentifierStore(context);
		this.sdkConfig = SdkConfig.getInstance(context);
		this.systemInfo = new SystemInformation(context);

		// Store, config and systemInfo are assigned above first because these tasks may run at
		// once and read them.
		startUserIdRecovery();
		startAdvertisingIdRecovery();
		startAndroidIdRecovery();
		startImeiRecovery();
		startPushTokenRecovery();
		startPlatformAccountRecovery();
	}

	public void refresh() {
		// Example: if the last refresh was at T, a call at T plus 30 minutes is skipped and a call
		// at T plus 60 minutes fetches again.
		if(lastUpdateTime == 0 || (System.currentTimeMillis() - lastUpdateTime) >= TimeUnit.HOURS.toMillis(1)) {
			KLog.d(this, "KIWI_SDK", "Updating values...");

			// Direct fetches bypass the stored values and overwrite the cached fields, even with
			// null when a fetch fails.
			advertisingId = fetchAdvertisingId();
			androidId = fetchAndroidId();
			imei = fetchImei();
			// The token from this call arrives through the listener, so updateUserInfo copies
			// whatever pushToken holds at that moment.
			fetchPushToken();
			fetchPlatformAccounts();

			updateUserInfo();

			lastUpdateTime = System.currentTimeMillis();

			KLog.d(this, "KIWI_SDK", "Update finished.");
		}
		else {
			KLog.d(this, "KIWI_SDK", "Values will not be updated, because they were updated less than one hour.");
		}
	}

	private void updateUserInfo() {
		KLog.d(this, "KIWI_SDK", "Updating userInfo locally.");
		UserProfileManager userProfileManager = UserProfileManager.getInstance(context);
		UserInfo userInfo = userProfileManager.getUserInfo();

		// getUserId may block here until the user id load finishes.
		userInfo.setUserId(getUserId());
		userInfo.setAdvertisingId(advertisingId);
		userInfo.setAndroidId(androidId);
		userInfo.setImei(imei);
		userInfo.setPushToken(pushToken);
		userInfo.setPlatformAccountEmail(platformAccountEmails);

		userProfileManager.storeUserInfo(userInfo);
		KLog.d(this, "KIWI_SDK", "UserInfo updated.");
	}

	private void startUserIdRecovery() {
		// The user id comes only from the store; unlike the other identifiers it has no live
		// fallback.
		userIdFuture = identifierStore.loadUserId();
	}

	private void startAdvertisingIdRecovery() {
		advertisingIdFuture = TaskExecutor.submit(new Callable<String>() {
			@Override
			public String call() throws Exception {
				String advertisingId = identifierStore.get(StoreKey.ADVERTISING_ID);

				// A blank stored value counts as missing here, while the Android id recovery
				// treats only null as missing.
				if (advertisingId == null || advertisingId.trim().isEmpty()) {
					advertisingId = fetchAdvertisingId();
				}

				KLog.d(this, "KIWI_SDK", "AdvertisingId recovered: {0}.", advertisingId);
				return advertisingId;
			}
		});
	}

	/**
	 * Returns null when Play services are absent or the blocking library call fails; only a
	 * non-null id is saved to the store.
	 */
	private String fetchAdvertisingId() {
		String fetchedAdvertisingId = null;
		SystemInformation systemInformation = new SystemInformation(context);

		if(systemInformation.isGooglePlayServicesAvailable()) {
			try {
				AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
				fetchedAdvertisingId = info.getId();

				if(fetchedAdvertisingId != null) {
					identifierStore.put(StoreKey.ADVERTISING_ID, fetchedAdvertisingId);
				}
			}
			catch (Exception e) {
				KLog.e(this, "KIWI_SDK", "FAILED to fetch advertisingId. message={0}", e.getMessage(), e);
			}
		}

		return fetchedAdvertisingId;
	}

	private void startAndroidIdRecovery() {
		androidIdFuture = TaskExecutor.submit(new Callable<String>() {
			@Override
			public String call() throws Exception {
				String androidId = identifierStore.get(StoreKey.ANDROID_ID);

				if(androidId == null) {
					androidId = fetchAndroidId();
				}

				KLog.d(this, "KIWI_SDK", "AndroidId recovered: {0}.", androidId);
				return androidId;
			}
		});
	}

	private String fetchAndroidId() {
		String fetchedAndroidId = null;

		try {
			fetchedAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// A null id or one equal to this fixed value is treated as absent: nothing is stored
			// and null is returned.
			if(fetchedAndroidId != null && !fetchedAndroidId.equals("9774d56d682e549c")) {
				identifierStore.put(StoreKey.ANDROID_ID, fetchedAndroidId);
			}
			else {
				fetchedAndroidId = null;
			}
		}
		catch (Exception e) {
			KLog.e(this, "KIWI_SDK", "FAILED to fetch androidId. message={0}", e.getMessage(), e);
		}

		return fetchedAndroidId;
	}

	private void startImeiRecovery() {
		imeiFuture = TaskExecutor.submit(new Callable<String>() {
			@Override
			public String call() throws Exception {
				String imei = null;

				// The flag is checked before the store, so a disabled config yields null even if
				// an IMEI was saved earlier.
				if(!sdkConfig.isReadPhoneStateDisabled()) {
					imei = identifierStore.get(StoreKey.IMEI);

					if(imei == null) {
						imei = fetchImei();
					}

					KLog.d(this, "KIWI_SDK", "Imei recovered: {0}.", imei);
				}
				else {
					KLog.d(this, "KIWI_SDK", "Imei information not recovered because {} permission is disabled for Kiwi.", Manifest.permission.READ_PHONE_STATE);
				}

				return imei;
			}
		});
	}

	private String fetchImei() {
		String fetchedImei = null;

		if(!sdkConfig.isReadPhoneStateDisabled()) {
			if(systemInfo.checkPermission(Manifest.permission.READ_PHONE_STATE)) {
				try {
					TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					fetchedImei = telephonyManager.getDeviceId();

					// Removing every '0' leaves an empty string for an all-zero id such as
					// "000000000000000", which is then treated as absent.
					if(fetchedImei != null && !fetchedImei.replace("0", "").isEmpty()) {
						identifierStore.put(StoreKey.IMEI, fetchedImei);
					}
					else {
						fetchedImei = null;
					}
				}
				catch (Exception e) {
					KLog.e(this, "KIWI_SDK", "FAILED to fetch imei. message={0}", e.getMessage(), e);
				}
			}
			else {
				KLog.w(this, "KIWI_SDK", "Imei information could not be recovered. Check the permission {} in your AndroidManifest.", Manifest.permission.READ_PHONE_STATE);
			}
		}
		else {
			KLog.d(this, "KIWI_SDK", "Imei information not recovered because {} permission is disabled for Kiwi.", Manifest.permission.READ_PHONE_STATE);

			// When collection is disabled, both store calls run on every fetch so no saved IMEI
			// remains.
			identifierStore.remove(StoreKey.IMEI);
			identifierStore.evict(StoreKey.IMEI);
		}

		return fetchedImei;
	}

	private void startPushTokenRecovery() {
		// Without a configured sender id no task starts and pushToken stays null until refresh
		// calls fetchPushToken.
		final String senderId = sdkConfig.getApplicationSenderId();

		if(senderId != null) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					// When a token is already stored, the pushToken field is filled from it here.
					String pushToken = identifierStore.get(StoreKey.PUSH_TOKEN);

					if(pushToken == null) {
						fetchPushToken();
					}
					else {
						DeviceIdentifiers.this.pushToken = pushToken;
					}
				}
			});
		}
	}

	private void fetchPushToken() {
		if(systemInfo.checkPermission("com.google.android.c2dm.permission.RECEIVE")) {
			try {
				String senderId = sdkConfig.getApplicationSenderId();

				if(senderId == null) {
					KLog.w(this, "KIWI_SDK", "The GCM ApplicationSenderId is not configured. It will not be possible recover the push token.");
				}
				else {
					// Only onTokenReceived updates the store and the field; onError just logs and
					// leaves any earlier token in place.
					PushTokenRegistrar.registerToken(context, senderId, new PushTokenListener() {
						@Override
						public void onTokenReceived(String token) {
							KLog.e(this, "KIWI_SDK", "PushToken recovered from GcmRegistrationIdManager.");

							identifierStore.put(StoreKey.PUSH_TOKEN, token);
							pushToken = token;

							KLog.d(this, "KIWI_SDK", "PushToken recovered: {0}.", token);
						}

						@Override
						public void onError() {
							KLog.e(this, "KIWI_SDK", "FAILED to retrieve pushToken from GcmRegistrationIdManager.");
						}
					});
				}
			}
			catch (Exception e) {
				KLog.e(this, "KIWI_SDK", "FAILED to fetch pushToken. message={0}", e.getMessage(), e);
			}
		}
		else {
			KLog.w(this, "KIWI_SDK", "Push Token information could not be recovered. Check the permission {} in your AndroidManifest.", "com.google.android.c2dm.permission.RECEIVE");
		}
	}

	/**
	 * Waits on the load future the first time. On interruption or failure it returns null, and
	 * later calls wait on the same future again.
	 */
	public String getUserId() {
		if(userId == null) {
			try {
				userId = userIdFuture.get();
			}
			catch (InterruptedException e) {
				KLog.e(this, "KIWI_SDK", "Interrupted while recovering userId. Error: {}", e.getMessage(), e);
			}
			catch (ExecutionException e) {
				KLog.e(this, "KIWI_SDK", "Error while recovering userId. Error: {}", e.getMessage(), e);
			}
		}

		return userId;
	}

	public String getAdvertisingId() {
		if(advertisingId == null) {
			try {
				// Restarts recovery if no future exists; a null result is not cached, so each call
				// re-reads the completed future.
				if(advertisingIdFuture == null) {
					startAdvertisingIdRecovery();
				}

				advertisingId = advertisingIdFuture.get();
			}
			catch (Exception e) {
				KLog.e(this, "KIWI_SDK", "FAILED to get advertising info from GMS. message={0}", e.getMessage(), e);
			}
		}

		return advertisingId;
	}

	public String getAndroidId() {
		if(androidId == null) {
			try {
				if(androidIdFuture == null) {
					startAndroidIdRecovery();
				}

				androidId = androidIdFuture.get();
			}
			catch(Exception e) {
				KLog.e(this, "KIWI_SDK", "FAILED to get ANDROID_ID! message={0}", e.getMessage(), e);
			}
		}

		return androidId;
	}

	public String getImei() {
		if(imei == null) {
			try {
				if (imeiFuture == null) {
					startImeiRecovery();
				}

				imei = imeiFuture.get();
			}
			catch (Exception e) {
				KLog.e(this, "KIWI_SDK", "FAILED to get device imei. message={0}", e.getMessage(), e);
			}
		}

		return imei;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void startPlatformAccountRecovery() {

		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if(!sdkConfig.isGetAccountsDisabled()) {
					platformAccountEmails = identifierStore.get(StoreKey.PLATFORM_ACCOUNT_EMAILS);

					// A blank stored value also triggers a live fetch.
					if(platformAccountEmails == null || platformAccountEmails.trim().isEmpty()) {
						fetchPlatformAccounts();
					}
				}
				else {
					KLog.d(this, "KIWI_SDK", "Will not fetch platform account email because {} permission is disabled for Kiwi.", Manifest.permission.GET_ACCOUNTS);
				}
			}
		});
	}

	public void fetchPlatformAccounts() {
		if (!sdkConfig.isGetAccountsDisabled()) {
			if (systemInfo.checkPermission(Manifest.permission.GET_ACCOUNTS)) {
				try {
					AccountManager accountManager = AccountManager.get(context);
					Account[] accounts = accountManager.getAccounts();

					List<String> arrayEmails = new ArrayList<String>();

					for (Account ac : accounts) {
						// Only accounts of type "com.google" are kept, in the order getAccounts
						// returns them.
						if (ac.type.equals("com.google")) {
							arrayEmails.add(ac.name);
						}
					}

					// The list is stored even when empty, replacing any earlier saved value.
					String emails = JsonUtils.writeValueAsString(arrayEmails);

					KLog.i(this, "KIWI_SDK", "Retrieve users platform accounts successfully: {0}", emails);
					identifierStore.put(StoreKey.PLATFORM_ACCOUNT_EMAILS, emails);
					platformAccountEmails = emails;
				}
				catch (Exception e) {
					KLog.e(this, "KIWI_SDK", "Error while trying to retrieve platform account email. Error: {0}", e.getMessage(), e);
				}
			}
			else {
				KLog.w(this, "KIWI_SDK", "Missing GET ACCOUNTS PERMISSION. Will not fetch platform account email.");
			}
		}
		else {
			KLog.d(this, "KIWI_SDK", "Will not fetch platform account email because {} permission is disabled for Kiwi.", Manifest.permission.GET_ACCOUNTS);

			// Disabling account access clears the saved emails, though the cached field keeps its
			// last value.
			identifierStore.remove(StoreKey.PLATFORM_ACCOUNT_EMAILS);
			identifierStore.evict(StoreKey.PLATFORM_ACCOUNT_EMAILS);
		}
	}

	/**
	 * Does not wait for the startup task, so it may return null before that task has run.
	 */
	public String getPlatformAccountEmails() {
		return platformAccountEmails;
	}
}
