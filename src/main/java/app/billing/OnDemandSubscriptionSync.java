/*
 * Registers buffered purchases whose subscription flag is exactly true, one at a time, and writes
 * the rest back to local storage. sync reads the buffer from LocalStorage, runs an
 * OnDemandSubscriptionRegisterTask for each eligible item, and reads the outcome from an
 * OnDemandRegisterCallback right after run returns. initialize must be called before sync, because
 * sync uses the session, system information and storage objects that initialize creates.
 * PurchaseSync reads the same purchase buffer and registers the items this class skips.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.billing.model.OperationStatus;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OnDemandSubscriptionSync implements SyncTask {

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
     * Returns true when the buffer is empty or every item left over is gone. It returns false when
     * the user is not installed, when any item is left over, or when an exception is caught.
     * Example: 5 buffered items, 2 of them flagged true, and 1 of those fails. The 3 skipped items
     * plus the 1 failure make 4 left over, so the logs report 1 registered and 4/5 not registered,
     * and sync returns false.
     */
    @Override
    public boolean sync(Map<String, String> metaInfo) {
        KLog.d(this, "KIWI_SDK", "Register OnDemand Subscription starting...");

        try {
            if (userSession.isInstalled()){
                systemInformation.assertConnectivity();

                Set<UnregisteredPurchase> purchases = purchaseBuffer.getUnregisteredPurchases();
                if (purchases == null || purchases.isEmpty()){
                    KLog.w(this, "KIWI_SDK", "No onDemand subscription was found to registerAsync! The syncBuffer handle will finish with success.");
                    return true;
                }

                Set<UnregisteredPurchase> notSentPurchases = new HashSet<UnregisteredPurchase>();
                for (UnregisteredPurchase unregisteredPurchase : purchases) {
                    // Items whose flag is null or false are kept rather than dropped, so the items
                    // PurchaseSync handles stay in the set this task saves back.
                    if (!Boolean.TRUE.equals(unregisteredPurchase.getShouldRegisterSubscription())){
                        notSentPurchases.add(unregisteredPurchase);
                        continue;
                    }

                    // Each item gets a fresh callback that starts with registered false. An item
                    // whose task reports no outcome before run returns is therefore kept for a
                    // later attempt.
                    OnDemandRegisterCallback listener = new OnDemandRegisterCallback();
                    new OnDemandSubscriptionRegisterTask(context, unregisteredPurchase, listener).run();

                    if(!listener.isRegistered()){
                        notSentPurchases.add(unregisteredPurchase);
                    }
                }

                // This write happens only once the loop finishes. An exception thrown mid-loop
                // skips it, so items registered earlier in that pass stay buffered.
                purchaseBuffer.saveUnregisteredPurchases(notSentPurchases);

                KLog.d(this, "KIWI_SDK", "{0} onDemand subscriptions were registered successfully!", purchases.size() - notSentPurchases.size());

                if (notSentPurchases.isEmpty()){
                    KLog.d(this, "KIWI_SDK", "All onDemand subscriptions were registered successfully.");
                    return true;
                }else{
                    KLog.d(this, "KIWI_SDK", "{0}/{1} onDemand subscriptions were not registered successfully.", notSentPurchases.size(), purchases.size());
                }
            }else{
                KLog.d(this, "KIWI_SDK", "User is not installed yet! The registerAsync of onDemand subscription will be performed later!");
            }
        }catch (KiwiException ec) {
            KLog.d(this, "KIWI_SDK", "Device is not connected to the internet! Register onDemand subscription will be done later." );
        }catch (Exception e){
            KLog.e(this, "KIWI_SDK", "Error trying register onDemand subscription to remote!", e);
        }

        return false;
    }

    /**
     * Holds the last outcome the registration task reported. sync reads isRegistered
     * synchronously, straight after the task's run call.
     */
    class OnDemandRegisterCallback implements SubscriptionRegistrationListener {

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
