/*
 * Registers buffered purchases that are not flagged for subscription registration, one at a time,
 * and writes the rest back to local storage. sync reads the buffer from LocalStorage, runs a
 * RegisterPurchaseTask for each eligible item, and checks a PurchaseRegisterCallback as soon as
 * run returns. OnDemandSubscriptionSync reads the same buffer and handles the flagged items that
 * this class skips. initialize must be called before sync.
 */
package app.billing;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.model.UnregisteredPurchase;
import com.drabeza.kiwi.sdk.billing.model.RegisterPurchaseResponse;
import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PurchaseSync implements SyncTask {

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
     * Returns true when the buffer is empty or no item is left over. It returns false when the
     * user is not installed, when anything is left over, or when an exception is caught. Example:
     * 4 items, 1 flagged true, and 3 registered, 1 of which fails. That leaves 2 over, so the logs
     * report 2 registered and 2/4 not registered, and sync returns false.
     */
    @Override
    public boolean sync(Map<String, String> metaInfo) {
        KLog.d(this, "KIWI_SDK", "Register Purchase starting...");

        try {
            if (userSession.isInstalled()){
                systemInformation.assertConnectivity();

                Set<UnregisteredPurchase> purchases = purchaseBuffer.getUnregisteredPurchases();
                if (purchases == null || purchases.isEmpty()){
                    KLog.w(this, "KIWI_SDK", "No purchase was found to registerAsync! The syncBuffer handle will finish with success.");
                    return true;
                }

                Set<UnregisteredPurchase> notSentPurchases = new HashSet<UnregisteredPurchase>();
                for (UnregisteredPurchase unregisteredPurchase : purchases) {
                    // Items flagged true are kept for OnDemandSubscriptionSync. Items whose flag
                    // is null or false are registered here.
                    if (unregisteredPurchase.getShouldRegisterSubscription() != null && unregisteredPurchase.getShouldRegisterSubscription()){
                        notSentPurchases.add(unregisteredPurchase);
                        continue;
                    }

                    // A new callback starts with registered false, so a task that reports nothing
                    // before run returns leaves the item buffered.
                    PurchaseRegisterCallback listener = new PurchaseRegisterCallback();
                    new RegisterPurchaseTask(context, unregisteredPurchase, listener).run();

                    if(!listener.isRegistered()){
                        notSentPurchases.add(unregisteredPurchase);
                    }
                }

                // This write is skipped if an exception escapes the loop, so items registered
                // earlier in that pass remain buffered and are tried again.
                purchaseBuffer.saveUnregisteredPurchases(notSentPurchases);

                KLog.d(this, "KIWI_SDK", "{0} purchases were registered successfully!", purchases.size() - notSentPurchases.size());

                if (notSentPurchases.isEmpty()){
                    KLog.d(this, "KIWI_SDK", "All purchases were registered successfully.");
                    return true;
                }else{
                    KLog.d(this, "KIWI_SDK", "{0}/{1} purchases were not registered successfully.", notSentPurchases.size(), purchases.size());
                }
            }else{
                KLog.d(this, "KIWI_SDK", "User is not installed yet! The registerAsync of purchase will be performed later!");
            }
        }catch (KiwiException ec) {
            KLog.d(this, "KIWI_SDK", "Device is not connected to the internet! Register purchase will be done later." );
        }catch (Exception e){
            KLog.e(this, "KIWI_SDK", "Error trying send private settings to remote!", e);
        }

        return false;
    }

    /**
     * Holds the last outcome reported by the task. sync reads it synchronously after run returns.
     */
    class PurchaseRegisterCallback implements PurchaseRegistrationListener {

        private boolean registered;
        public boolean isRegistered() {
            return registered;
        }

        @Override
        public void onPurchaseRegistered(RegisterPurchaseResponse response) {
            registered = true;
        }

        @Override
        public void onPurchaseFailed(RegisterPurchaseResponse response) {
            registered = false;
        }
    }
}
