package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registers every buffered subscription one at a time and saves the ones that did not register
 * back to local storage. sync reads the subscription buffer from LocalStorage, runs a
 * RegisterSubscriptionTask for each entry, and checks a SubscriptionRegisterCallback immediately
 * after run returns. Unlike the purchase tasks, this class applies no filter, so every buffered
 * entry is attempted. initialize must be called before sync.
 */
public class SubscriptionSync implements SyncTask {

    private Context context;
    private UserProfileManager userSession;
    private SystemInformation systemInformation;
    private LocalStorage purchaseBuffer;

    @Override
    public void initialize(Context context) {
        this.context = context;
        this.userSession = UserProfileManager.getInstance(context);
        this.systemInformation = new SystemInformation(context);
        this.purchaseBuffer = new LocalStorage(context);
    }

    /**
     * Returns true when the buffer is empty or every entry registered. It returns false when the
     * user is not installed, when any entry fails, or when an exception is caught. Example: 6
     * subscriptions with 2 failures give 2 left over, so the logs report 4 registered and 2/6 not
     * registered, and sync returns false.
     */
    @Override
    public boolean sync(Map<String, String> metaInfo) {
        KLog.d(this, "KIWI_SDK", "Register Subscription starting...");

        try {
            if (userSession.isInstalled()){
                systemInformation.assertConnectivity();

                Set<UnregisteredSubscription> subscriptions = purchaseBuffer.getUnregisteredSubscriptions();
                if (subscriptions == null || subscriptions.isEmpty()){
                    KLog.w(this, "KIWI_SDK", "No subscription was found to registerAsync! The syncBuffer handle will finish with success.");
                    return true;
                }

                Set<UnregisteredSubscription> notSentSubscriptions = new HashSet<UnregisteredSubscription>();
                for (UnregisteredSubscription unregisteredSubscription : subscriptions) {
                    // Each entry gets a fresh callback that starts at false. A task that reports
                    // no outcome before run returns leaves the entry for a later attempt.
                    SubscriptionRegisterCallback listener = new SubscriptionRegisterCallback();
                    new RegisterSubscriptionTask(context, unregisteredSubscription, listener).run();

                    if(!listener.isRegistered()){
                        notSentSubscriptions.add(unregisteredSubscription);
                    }
                }

                // The left-over set is written only after the loop completes. An exception
                // mid-loop skips this, so entries already registered in that pass are kept and
                // tried again.
                purchaseBuffer.saveUnregisteredSubscriptions(notSentSubscriptions);

                KLog.d(this, "KIWI_SDK", "{0} subscriptions were registered successfully!", subscriptions.size() - notSentSubscriptions.size());

                if (notSentSubscriptions.isEmpty()){
                    KLog.d(this, "KIWI_SDK", "All subscriptions were registered successfully.");
                    return true;
                }else{
                    KLog.d(this, "KIWI_SDK", "{0}/{1} subscriptions were not registered successfully.", notSentSubscriptions.size(), subscriptions.size());
                }
            }else{
                KLog.d(this, "KIWI_SDK", "User is not installed yet! The registerAsync of subscription will be performed later!");
            }
        }catch (KiwiException ec) {
            KLog.d(this, "KIWI_SDK", "Device is not connected to the internet! Register subscription will be done later." );
        }catch (Exception e){
            KLog.e(this, "KIWI_SDK", "Error trying send private settings to remote!", e);
        }

        return false;
    }

    /**
     * Holds the last outcome the task reported. sync reads it synchronously right after run
     * returns.
     */
    class SubscriptionRegisterCallback implements SubscriptionRegistrationListener {

        private boolean registered;
        public boolean isRegistered() {
            return registered;
        }

        @Override
        public void onSubscriptionRegistered(Subscription registeredSubscription, OperationStatus operationStatus) {
            registered = true;
        }

        @Override
        public void onRegistrationError(OperationStatus operationStatus) {
            registered = false;
        }
    }
}
