/*
 * Backs the user-management API with a local profile store and a remote profile fetcher. Both are
 * obtained once in the constructor as per-context instances and shared by every method. Methods
 * named retrieveLocal* read the store and fetch* methods call the remote fetcher, each inside a
 * task handed to TaskExecutor, so callers get a Future rather than a direct value. hasScenario,
 * isInstalled and useEmbeddedScenario instead run on the calling thread. Tag updates are written
 * to the store first and then queued for sync through SyncScheduler.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiUserManagement;
import com.drabeza.kiwi.sdk.api.model.FetchInformationListener;
import com.drabeza.kiwi.sdk.api.model.FetchPrivateSettingsListener;
import com.drabeza.kiwi.sdk.api.model.FetchScenarioListener;
import com.drabeza.kiwi.sdk.api.model.FetchSharedSettingsListener;
import com.drabeza.kiwi.sdk.api.model.PrivateSettings;
import com.drabeza.kiwi.sdk.api.model.Scenario;
import com.drabeza.kiwi.sdk.api.model.SharedSettings;
import com.drabeza.kiwi.sdk.api.model.UserInfo;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class KiwiUserManagementImpl implements KiwiUserManagement {

	/**
	 * Kept so the retrieve*Settings methods can attach it to the settings objects they return, and
	 * so updateTags can reach SyncScheduler again.
	 */
	private final Context context;

	/**
	 * Source for every local read and for the embedded-scenario and tag writes.
	 */
	private final UserProfileManager localStore;
	/**
	 * Target of every fetch* call; its outcome reaches the caller only through the listener passed
	 * in.
	 */
	private final ProfileFetcher remoteFetcher;

	public KiwiUserManagementImpl(Context context) {
		this.context = context;

		this.localStore = UserProfileManager.getInstance(context);
		this.remoteFetcher = ProfileFetcher.getInstance(context);

		// Each new instance repeats these three registrations. Only RETRIEVE_PROFILE is registered
		// with false; the other two pass true.
		SyncScheduler scheduler = SyncScheduler.getInstance(context);
		scheduler.registerAsync(SyncBufferType.INSTALL, true);
		scheduler.registerAsync(SyncBufferType.RETRIEVE_PROFILE, false);
		scheduler.registerAsync(SyncBufferType.SEND_PROFILE, true);

	}

	@Override
	public Future<UserInfo> retrieveLocalInformation() {
		// The read runs inside the submitted Callable. The Future yields whatever getUserInfo
		// returns, including null.
		return TaskExecutor.submit(new Callable<UserInfo>() {
			@Override
			public UserInfo call() throws Exception {
				KLog.d(this, "KIWI_SDK","retrieveUserInfo entry");
				UserInfo userInfo = localStore.getUserInfo();
				KLog.d(this, "KIWI_SDK","retrieveUserInfo exit with {0}",
						userInfo);
				return userInfo;
			}
		});
	}

	@Override
	public Future<Void> fetchInformation(final FetchInformationListener listener) {
		// The Future always completes with null. Any fetched data goes only to the listener handed
		// to remoteFetcher.
		return TaskExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				remoteFetcher.fetchUserInfo(listener);
				return null;
			}
		});
	}

	/**
	 * Answers synchronously from the store, unlike the Future-returning reads.
	 */
	@Override
	public boolean hasScenario() {
		return localStore.hasScenario();
	}
	
	@Override
	public Future<Scenario> retrieveLocalScenario(final String language) {
		return TaskExecutor.submit(new Callable<Scenario>() {
			@Override
			public Scenario call() throws Exception {
				// Returns the store's scenario for the language as is; no default object is built
				// here, unlike the settings reads.
				return localStore.getScenario(language);
			}
		});
	}

	@Override
	public Future<Void> fetchScenario(final String language,
			final FetchScenarioListener listener) {
		return TaskExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				remoteFetcher.fetchScenario(language, listener);
				return null;
			}
		});
	}

	@Override
	public void useEmbeddedScenario(Long scenarioId, int scenarioResourceId) {
		// A null id only logs a warning and returns, so nothing is loaded and no error reaches the
		// caller.
		if (scenarioId == null) {
			KLog.w(this, "KIWI_SDK","Invalid embedded scenario! The scenarioId can not be non null!");
			return;
		}
		// Loads from an Android resource id; the String overload below takes the scenario content
		// directly instead.
		localStore.loadEmbeddedScenarioResource(scenarioId, scenarioResourceId);
	}

	@Override
	public void useEmbeddedScenario(Long scenarioId, String rawscenarioContent) {
		// Same null-id guard as the resource overload.
		if (scenarioId == null) {
			KLog.w(this, "KIWI_SDK", "Invalid embedded scenario! The scenarioId can not be non null!");
			return;
		}
		this.localStore.loadEmbeddedScenario(scenarioId, rawscenarioContent);
	}

	@Override
	public Future<SharedSettings> retrieveLocalSharedSettings(
			final String namespace) {
		// Trimming makes whitespace-only names invalid too. For example, "  " trims to "" and
		// yields a NullSharedSettings without touching the store.
		if (namespace == null || namespace.trim().isEmpty()) {
			KLog.w(this,"KIWI_SDK", "Namespace can not be null/empty!");
			return CompletedFutures.completed(SharedSettings.class,
					new NullSharedSettings());
		}
		
		return TaskExecutor.submit(new Callable<SharedSettings>() {
			@Override
			public SharedSettings call() throws Exception {
				// Looks up the namespace in the store's settings map; a missing namespace gives
				// null here.
				SharedSettings sharedSetting = localStore.getSharedSettings()
						.get(namespace);
				if (sharedSetting == null) {
					// Substitutes an empty settings object, so the Future never yields null for a
					// valid namespace.
					sharedSetting = new SharedSettings();
				}
				
				// Namespace and context are set on the returned object in both cases, whether it
				// came from the store or was just created.
				sharedSetting.setNamespace(namespace);
				sharedSetting.setContext(context);
				return sharedSetting;
			}
		});
	}

	@Override
	public Future<Void> fetchSharedSettings(final String namespace,
			final FetchSharedSettingsListener listener) {
		return TaskExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				remoteFetcher.fetchSharedSettings(namespace, listener);
				return null;
			}
		});
	}

	@Override
	public Future<PrivateSettings> retrieveLocalPrivateSettings(
			final String namespace) {
		// Same blank-namespace guard as the shared-settings read, returning a NullPrivateSettings.
		if (namespace == null || namespace.trim().isEmpty()) {
			KLog.w(this, "KIWI_SDK","Namespace can not be null/empty!");
			return CompletedFutures.completed(PrivateSettings.class,
					new NullPrivateSettings());
		}
		
		return TaskExecutor.submit(new Callable<PrivateSettings>() {
			@Override
			public PrivateSettings call() {
				PrivateSettings privateSetting = localStore
						.getPrivateSettings().get(namespace);
				// A missing namespace again becomes a fresh default object rather than null.
				if (privateSetting == null) {
					privateSetting = new PrivateSettings();
				}
				
				privateSetting.setNamespace(namespace);
				privateSetting.setContext(context);
				return privateSetting;
			}
		});
	}

	@Override
	public Future<Void> fetchPrivateSettings(final String namespace,
			final FetchPrivateSettingsListener listener) {
		return TaskExecutor.submit(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				remoteFetcher.fetchPrivateSettings(namespace, listener);
				return null;
			}
		});
	}

	@Override
	public void updateTags(final Set<String> tags) {
		// Runs without a Future, so the caller cannot wait for or observe the result.
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					UserInfo userInfo = localStore.getUserInfo();
					// The given set replaces the stored tags. If getUserInfo returned null, this
					// line would throw and land in the catch below.
					userInfo.setTags(tags);

					// The tags are persisted before SEND_TAGS is registered, so the sync request
					// is made only after the local write succeeded.
					localStore.storeUserInfo(userInfo);

					SyncScheduler.getInstance(context).registerAsync(
							SyncBufferType.SEND_TAGS, true);
				} catch (Exception e) {
					// Any exception from reading, storing or registering is only logged; the tags
					// may then be unsaved or unsent.
					KLog.e(this, "KIWI_SDK","Error trying update tags. message={0}",
							e.getMessage(), e);
				}
			}
		});
	}

	@Override
	public boolean isInstalled() {
		// Synchronous, like hasScenario.
		return localStore.isInstalled();
	}

}
