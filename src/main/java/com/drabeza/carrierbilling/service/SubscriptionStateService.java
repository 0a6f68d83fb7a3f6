/*
 * Runs as a started background service that reports the user's carrier-billing state through
 * app-local broadcasts two minutes after each start command. onStartCommand copies the SKU,
 * pincode, MSISDN and carrier from the intent extras into fields, then posts a delayed runnable
 * that reads those fields. When all the sign-in data is present, the runnable signs in with the
 * pincode and broadcasts the account. Otherwise it fetches subscriptions from the Kiwi SDK and
 * broadcasts whether an active or trial one matches the SKU.
 */
package com.drabeza.carrierbilling.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.Carrier;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.carrierbilling.util.PreferenceUtil;
import com.drabeza.kiwi.sdk.api.KiwiSDK;
import com.drabeza.kiwi.sdk.api.KiwiSDKBuilder;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;

import java.util.Set;

public class SubscriptionStateService extends Service {

    private static final String TAG = "SubscriptionStateServic";
    /**
     * Delay before the posted check runs, in milliseconds: 120000 ms is two minutes.
     */
    private static final long TWO_MINUTES = 120000;

    /**
     * SDK client built once in onCreate and used by the subscription fetch.
     */
    private KiwiSDK mKiwiSDK;
    private PreferenceUtil mPreferenceUtil;
    /**
     * Request data written by onStartCommand and read later by the delayed runnable and the
     * sign-in and fetch methods. A later start command overwrites these fields before an earlier
     * pending run reads them.
     */
    private String mSku;
    private String mPincode;
    private String mMsisdn;
    private Carrier mCarrier;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(TAG, "Creating");

        mKiwiSDK = KiwiSDKBuilder.create()
                .withContext(getApplicationContext())
                .build();

        mPreferenceUtil = new PreferenceUtil(this);

        Log.e(TAG, "Created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "Starting on command");

        Bundle extras = intent.getExtras();

        if (extras != null) {
            Log.e(TAG, "Extras not null");

            mSku = extras.getString("EXTRA_SKU");
            mPincode = extras.getString("EXTRA_PINCODE");
            mMsisdn = extras.getString("KEY_EXTRA_MSISDN");

            // Only positive carrier ids are looked up, so a missing id (the -1 default) leaves
            // mCarrier as it was.
            int carrierId = extras.getInt("KEY_EXTRA_CARRIER", -1);
            if (carrierId > 0) {
                mCarrier = ConfigHelper.getCarrierById(carrierId);
            }

            // The MSISDN is also read as a long under the same key when the string read is empty;
            // the long is kept only if positive, e.g. 5551234 becomes "5551234".
            if (TextUtils.isEmpty(mMsisdn)) {
                Long longMsisdn = extras.getLong("KEY_EXTRA_MSISDN", -1);
                if (longMsisdn > 0) {
                    mMsisdn = longMsisdn.toString();
                }
            }

            Log.e(TAG, "Posting delayed");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "Running Runnable");

                    if (!TextUtils.isEmpty(mPincode)
                            && !TextUtils.isEmpty(mMsisdn)
                            && TextUtils.isDigitsOnly(mMsisdn)
                            && mCarrier != null) {

                        // if we have all the data required to perform a
                        // signIn, try to perform it
                        performSignIn();

                    } else {

                        // if we do not have all the required data to perform
                        // a signIn, we will only fetch the subscriptions
                        performFetchSubscriptions();
                    }
                }
            }, TWO_MINUTES);
        }

        Log.e(TAG, "Started");

        Log.e(TAG, "Started");
        // START_REDELIVER_INTENT makes Android restart the service after its process is killed and
        // redeliver the last intent, so the extras are read again and the delayed check is posted
        // again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Signs in with the stored MSISDN, carrier and pincode. On success the account is broadcast
     * together with the subscription that matches mSku; on error a sign-in broadcast goes out with
     * no account.
     */
    private void performSignIn() {

        // Before calling this, the runnable has checked that mMsisdn is non-empty and digits only
        // and that mCarrier is non-null.
        long msisdnLong = Long.parseLong(mMsisdn);
        int carrierId = mCarrier.getCarrierId();

        KiwiRequestManager.signInAccountWithPincode(
                msisdnLong, carrierId, mPincode,
                new ResultCallback<KiwiAccount, LoginResultStatus>() {
                    @Override
                    public void onSuccess(@Nullable KiwiAccount kiwiAccount) {
                        BroadcastUtil.broadcastAccountSignIn(
                                getApplicationContext(), kiwiAccount, mSku);
                    }

                    @Override
                    public void onError(@Nullable LoginResultStatus result) {
                        BroadcastUtil.broadcastAccountSignIn(
                                getApplicationContext(), null);
                    }
                });
    }

    /**
     * Asks the SDK for the user's subscriptions and ends in exactly one subscription-status
     * broadcast: OK with the matching subscription, or NOK with none.
     */
    private void performFetchSubscriptions() {

        mKiwiSDK.subscription()
                .fetchSubscriptions(new FetchSubscriptionsListener() {
                    @Override
                    public void onSuccess(Set<Subscription> subscriptions) {

                        Log.e(TAG, "Fetch Subscription Success");

                        if (subscriptions.isEmpty()) {

                            Log.e(TAG, "Set empty");
                            Log.e(TAG, "Posting to broadcast");

                            BroadcastUtil.broadcastSubscriptionStatus(
                                    getApplicationContext(),
                                    false, null);
                            return;
                        }

                        Log.e(TAG, "Set not empty");

                        // The first subscription whose SKU equals mSku and whose status is ACTIVE
                        // or TRIAL wins; a SKU match in any other status is skipped and the loop
                        // keeps looking.
                        for (Subscription subscription : subscriptions) {

                            if (subscription.getSku().equals(mSku)
                                    && (subscription.getSubscriptionStatus().equals(SubscriptionStatus.ACTIVE)
                                    || subscription.getSubscriptionStatus().equals(SubscriptionStatus.TRIAL))) {

                                Log.e(TAG, "Found SKU");

                                BroadcastUtil.broadcastSubscriptionStatus(
                                        getApplicationContext(),
                                        true, subscription);
                                return;
                            }
                        }

                        BroadcastUtil.broadcastSubscriptionStatus(
                                getApplicationContext(),
                                false, null);
                    }

                    @Override
                    public void onError() {
                        // On a fetch error, the stored MSISDN preference is removed before the NOK
                        // broadcast is sent.
                        mPreferenceUtil.removeValue("PREFERENCE_MSISDN");
                        Log.e(TAG, "Fetch Subscription Error");
                        BroadcastUtil.broadcastSubscriptionStatus(
                                getApplicationContext(),
                                false, null);
                    }
                });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
