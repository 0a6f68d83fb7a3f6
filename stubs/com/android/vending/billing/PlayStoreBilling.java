// Stand-in for the Google Play Store's in-app billing service (on a device, the Play Store app that
// sells and lists an app's subscriptions). No store is reached: it keeps the purchases a test adds,
// in memory, and answers unpaid otherwise (no purchases; a purchase flow that does not pay).
package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Play Store's billing service as one app sees it.
 */
public class PlayStoreBilling {

    /** The purchase went through; the purchase is given. */
    public static final int RESPONSE_OK = 0;
    /** The user left the purchase screen without paying. */
    public static final int RESPONSE_USER_CANCELED = 1;

    /**
     * One purchase owned by the signed-in store account.
     */
    public static class StorePurchase {
        private final String mOrderId;
        private final String mSku;
        private final String mPurchaseToken;

        public StorePurchase(String orderId, String sku, String purchaseToken) {
            mOrderId = orderId;
            mSku = sku;
            mPurchaseToken = purchaseToken;
        }

        public String getOrderId() {
            return mOrderId;
        }

        public String getSku() {
            return mSku;
        }

        public String getPurchaseToken() {
            return mPurchaseToken;
        }
    }

    /**
     * Answer of the store's purchase screen.
     */
    public interface PurchaseFlowListener {
        void onPurchaseFlowFinished(int responseCode, StorePurchase purchase);
    }

    /** Purchases owned by the store account, by app package name. */
    private static final Map<String, List<StorePurchase>> sPurchases = new HashMap<>();

    /**
     * A test's own call: the store account now owns this purchase in the given app.
     */
    public static void addPurchase(String packageName, StorePurchase purchase) {
        synchronized (sPurchases) {
            List<StorePurchase> purchases = sPurchases.get(packageName);
            if (purchases == null) {
                purchases = new ArrayList<>();
                sPurchases.put(packageName, purchases);
            }
            purchases.add(purchase);
        }
    }

    private final String mPackageName;

    /**
     * Connects the app of the given context to the store.
     */
    public PlayStoreBilling(Context context) {
        mPackageName = context.getPackageName();
    }

    /**
     * The purchases this app's store account owns; empty unless a test added some.
     */
    public List<StorePurchase> getPurchases() {
        synchronized (sPurchases) {
            List<StorePurchase> purchases = sPurchases.get(mPackageName);
            return purchases != null ? new ArrayList<>(purchases) : new ArrayList<StorePurchase>();
        }
    }

    /**
     * The store's purchase screen for one sku. Nobody pays here: it answers RESPONSE_USER_CANCELED
     * with no purchase, unless the account already owns that sku (a purchase a test added), which
     * it answers with RESPONSE_OK and that purchase.
     */
    public void launchPurchaseFlow(String sku, PurchaseFlowListener listener) {
        for (StorePurchase purchase : getPurchases()) {
            if (purchase.getSku().equals(sku)) {
                listener.onPurchaseFlowFinished(RESPONSE_OK, purchase);
                return;
            }
        }
        listener.onPurchaseFlowFinished(RESPONSE_USER_CANCELED, null);
    }
}
