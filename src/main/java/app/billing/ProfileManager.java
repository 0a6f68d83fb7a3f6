/*
 * Runs the SDK's full-profile fetch in the background by submitting a task to TaskExecutor. That
 * task asks the ProfileFetcher singleton for the profile and reports the outcome to the optional
 * listener from inside the task. The returned Future always completes with null, whether the fetch
 * succeeded or failed, so callers learn the result only through the listener.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiProfileManagement;
import com.drabeza.kiwi.sdk.api.model.profile.FetchFullProfileResponseListener;
import com.drabeza.kiwi.sdk.api.model.profile.FullProfileResponse;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ProfileManager implements KiwiProfileManagement {

    private final Context context;
    private final ProfileFetcher profileService;

    public ProfileManager(Context context) {
        this.context = context;
        this.profileService = ProfileFetcher.getInstance(context);
    }

    @Override
    public Future<Void> fetchFullProfile(final FetchFullProfileResponseListener fetchFullProfileResponseListener) {

        return TaskExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                FullProfileResponse profileResponse = null;

                try {

                    profileResponse = profileService.fetchFullProfile();

                    // A null listener is allowed; the fetch still runs and its result is simply
                    // dropped.
                    if (fetchFullProfileResponseListener != null) {

                        // Listener failures are caught here so that an exception thrown by
                        // onSuccess is only logged and is not reported again through onError as a
                        // fetch failure.
                        try {
                            fetchFullProfileResponseListener.onSuccess(profileResponse);
                        } catch (Exception e) {
                            KLog.e(this, "KIWI_SDK", "Error calling listener onSuccess on fetchFullProfile. FullProfileResponse:" + profileResponse, e);
                        }
                    }

                } catch (Exception e) {
                    KLog.e(this, "KIWI_SDK", "Error fetching full profile", e);
                    if (fetchFullProfileResponseListener != null) {
                        try {
                            // Only the exception's message reaches the listener, and that message
                            // may be null.
                            fetchFullProfileResponseListener.onError(e.getMessage());
                        } catch (Exception ex) {
                            KLog.e(this, "KIWI_SDK", "Error calling listener onError on fetchFullProfile.", e);
                        }
                    }
                }
                return null;
            }
        });
    }
}
