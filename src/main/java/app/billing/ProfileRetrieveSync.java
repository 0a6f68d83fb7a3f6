/*
 * Fetches the full user profile for an installed user, unless SyncScheduler reports the
 * RETRIEVE_PROFILE type as within a 12-hour minimum interval. After a fetch it records the
 * execution time for that type. The fetched profile is only logged, and sync returns false on
 * every path, including after a successful fetch.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ProfileRetrieveSync implements SyncTask{

	private Context context;
    private ProfileFetcher fullProfile;
    private AppInfoProvider deviceInfo;
    private UserProfileManager userSessionManager;
    private AccountManager2 profileManager;
    private AccountProfileManager accountId;

    /**
     * Must run before sync, which needs the context and userSessionManager set here.
     */
    @Override
    public void initialize(Context context) {
		this.context = context;

        accountId = AccountProfileManager.getInstance(context);
        deviceInfo = AppInfoProvider.getInstance(context);
        fullProfile = ProfileFetcher.getInstance(context);
        profileManager = AccountManager2.getInstance(context);
        userSessionManager = UserProfileManager.getInstance(context);
    }

	@Override
	public boolean sync(Map<String, String> metaInfo) {
		KLog.d(this, "KIWI_SDK", "Retrieve profile starting...");

        try {
            if (userSessionManager.isInstalled()){
                if(!SyncScheduler.getInstance(context).isWithinMinInterval(SyncBufferType.RETRIEVE_PROFILE, 12, TimeUnit.HOURS)){
                    KLog.d(this, "KIWI_SDK", "FullProfile received: {0}", this.fullProfile.fetchFullProfile());
    				// The execution time is stored only after fetchFullProfile returns. A fetch
    				// that throws leaves the previous time in place, so a later sync can try
    				// again.
    				SyncScheduler.getInstance(context).setLastExecutionTime(SyncBufferType.RETRIEVE_PROFILE, System.currentTimeMillis());
                }
            }else{
                KLog.d(this, "KIWI_SDK", "User is not installed yet! The retrieve of profile will not be performed!");
            }
        }catch (KiwiException ec) {
            KLog.d(this, "KIWI_SDK", "Device is not connected to the internet! Profile will be retrieved later." );
        }catch (Exception e){
            KLog.e(this, "KIWI_SDK", "Error trying retrieve profile!", e);
        }

		return false;
	}
}
