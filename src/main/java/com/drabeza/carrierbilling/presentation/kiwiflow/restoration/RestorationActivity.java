package com.drabeza.carrierbilling.presentation.kiwiflow.restoration;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.R;
import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.RestoreSubscriptionCallback;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.PinInputProperties;
import com.drabeza.carrierbilling.business.model.SdkProperties;
import com.drabeza.carrierbilling.exception.CarrierBillingSdkNotInitializedException;
import com.drabeza.carrierbilling.exception.CarrierConfigurationNotFoundException;
import com.drabeza.carrierbilling.exception.CarrierNotFoundException;
import com.drabeza.carrierbilling.exception.ConfigurationFileNotUpdatedException;
import com.drabeza.carrierbilling.permissions.AppRuntimePermissions;
import com.drabeza.carrierbilling.permissions.Permission;
import com.drabeza.carrierbilling.presentation.dialogs.InputDialog;
import com.drabeza.carrierbilling.presentation.kiwiflow.AbstractKiwiValidationActivity;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.kiwi.sdk.api.model.FetchSubscriptionsListener;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.ResponseStatus;
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse;

import java.util.HashMap;
import java.util.Set;

/**
 * Native restore screen: restores the carrier (SBS) subscription of an MSISDN with a PIN sent by
 * SMS. With the RECEIVE_SMS permission the PIN is read from the SMS; otherwise, or when that times
 * out, the user types it. The result is reported by the SUBSCRIPTION_ACTION broadcast; a failed
 * restore opens the subscription flow instead when EXTRA_REDIRECT_TO_SUBSCRIPTION_FLOW is set.
 */
public class RestorationActivity extends AbstractKiwiValidationActivity
        implements InputDialog.InputDialogCallbacks {

    private final String TAG = LogUtils.makeLogTag(RestorationActivity.class);

    // Views
    private ProgressBar mProgressBar;
    private View mContainer;

    // Extras
    private long mMsisdn;
    private int mCarrierId;
    private String mCountryCode;
    private String mSku;
    private boolean mRedirectToSubscriptionFlow;
    private PinInputProperties mPinInputProperties;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before startRestoration uses them. Views are found before the theme code
        // touches them.
        getExtras();
        findViews();

        // Theme colors are optional; a missing config or an unparsable color keeps the default look.
        try {
            SdkProperties prop = ConfigHelper.getSdkProperties();
            // If the spinner color parses but the background color does not, the spinner keeps its
            // new tint and only the background stays default.
            mProgressBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(prop.getSpinnerColor()),
                    PorterDuff.Mode.SRC_IN);
            mContainer.setBackgroundColor(Color.parseColor(prop.getBackgroundColor()));
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "No color scheme found. Please add sdk configuration to your json config file.");
        }

        // The image loads asynchronously alongside the restore started below. When it arrives, it
        // replaces any background color set above.
        Glide.with(getApplicationContext())
                .load(CarrierBillingSDK.getConfigFilePath() + getApplicationContext().getResources().getString(R.string.cb_image_background))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mContainer.setBackground(resource);
                    }
                });

        // This runs on every onCreate, so recreating the activity sends a new restore request.
        startRestoration();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopSession in onStop.
        KiwiRequestManager.startSession(this);
    }

    @Override
    protected void onStop() {
        KiwiRequestManager.stopSession(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always reports a failed restore, even while a request is still running.
        finishRestorationFlow(false, null);
    }

    @Override
    protected void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave defaults: 0 for the MSISDN and carrier id, false for the
            // redirect flag, and null for the rest.
            mMsisdn = extras.getLong("KEY_EXTRA_MSISDN");
            // The carrier id travels under KEY_EXTRA_NAME, as getGenericBundle puts it.
            mCarrierId = extras.getInt("KEY_EXTRA_NAME");
            mCountryCode = extras.getString("EXTRA_COUNTRY_CODE");
            mSku = extras.getString("EXTRA_SKU");
            mRedirectToSubscriptionFlow = extras.getBoolean("EXTRA_REDIRECT_TO_SUBSCRIPTION_FLOW");
            // Optional; when it is null, showPinInputDialog falls back to the config or a plain
            // PIN dialog.
            mPinInputProperties = (PinInputProperties) extras.getSerializable("EXTRA_PIN_INPUT_PROPERTIES");
        }
    }

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.kiwi_validation_view_root);
        mProgressBar = (ProgressBar) findViewById(R.id.kiwi_validation_progress_feedback);
    }

    private void startRestoration() {
        showLoading();
        // Every branch ends in onRestored, onRestorationFailed or the PIN dialog.
        if (AppRuntimePermissions.newInstance(this).hasPermission(Permission.RECEIVE_SMS)) {
            // The PIN SMS is sent and read here; the user is asked only if it does not arrive.
            KiwiRequestManager.restoreSubscriptionWithPincode(mMsisdn, mCarrierId, new RestoreSubscriptionCallback() {
                @Override
                public void onSuccess(@Nullable Object result) {
                    onRestored();
                }

                @Override
                public void onError(@Nullable Object result) {
                    onRestorationFailed();
                }

                @Override
                public void onTimeout() {
                    KiwiRequestManager.trackEvent("EVENT_RESTORATION_TIMEOUT");
                    hideLoading();
                    showPinInputDialog();
                }

                @Override
                public void onMissingReceiveSMSPermission() {
                    // Handled like a timeout: loading ends and the user types the PIN.
                    KiwiRequestManager.trackEvent("EVENT_RESTORATION_NO_SMS_PERMISSION");
                    hideLoading();
                    showPinInputDialog();
                }
            });
        } else {
            // Without the permission the PIN is still sent, but the user always types it.
            KiwiRequestManager.trackEvent("EVENT_RESTORATION_NO_SMS_PERMISSION");
            KiwiRequestManager.requestRestorePinCode(mMsisdn, mCarrierId, new ResultCallback() {
                @Override
                public void onSuccess(@Nullable Object result) {
                    // Success only means the PIN was requested; the restore itself happens in
                    // onInput.
                    hideLoading();
                    showPinInputDialog();
                }

                @Override
                public void onError(@Nullable Object result) {
                    onRestorationFailed();
                }
            });
        }
    }

    @Override
    public void onInput(String input, String sku) {
        showLoading();
        // The typed PIN is checked against the MSISDN and carrier id from the extras.
        KiwiRequestManager.authenticateWithPinCode(mMsisdn, input, mCarrierId, new ResultCallback() {
            @Override
            public void onSuccess(@Nullable Object result) {
                onRestored();
            }

            @Override
            public void onError(@Nullable Object result) {
                // A wrong PIN asks again; any other error ends the restore.
                if (result instanceof SubscribeResponse
                        && ((SubscribeResponse) result).getStatus() == ResponseStatus.INVALID_PINCODE) {
                    KiwiRequestManager.trackEvent("EVENT_RESTORATION_PIN_CODE_ERROR");
                    hideLoading();
                    // The toast and the dialog each post to the UI thread, so the error shows over
                    // the new dialog.
                    showPinError();
                    showPinInputDialog();
                } else {
                    onRestorationFailed();
                }
            }
        });
    }

    @Override
    public void onCancel() {
        finishRestorationFlow(false, null);
    }

    /**
     * Fetches the user's subscriptions so the broadcast carries the restored one: the one of the
     * SKU, or the first active or trial one when no SKU was given.
     */
    private void onRestored() {
        // This is tracked before the fetch, so it counts even when the fetch fails.
        KiwiRequestManager.trackEvent("EVENT_RESTORATION_SUCCESS");
        KiwiRequestManager.getKiwiSdk().subscription().fetchSubscriptions(new FetchSubscriptionsListener() {
            @Override
            public void onSuccess(Set<Subscription> subscriptions) {
                // Stays null when nothing matches; the broadcast then reports success without a
                // subscription.
                Subscription restored = null;
                for (Subscription subscription : subscriptions) {
                    // Example: with mSku "gold", only an ACTIVE or TRIAL subscription whose SKU is
                    // "gold" counts. With no SKU, the first ACTIVE or TRIAL one in the set's
                    // iteration order is taken.
                    if ((TextUtils.isEmpty(mSku) || mSku.equals(subscription.getSku()))
                            && (subscription.getSubscriptionStatus() == SubscriptionStatus.ACTIVE
                            || subscription.getSubscriptionStatus() == SubscriptionStatus.TRIAL)) {
                        restored = subscription;
                        break;
                    }
                }
                hideLoading();
                finishRestorationFlow(true, restored);
            }

            @Override
            public void onError() {
                LogUtils.LOGE(TAG, "Subscription restored, but the subscriptions could not be fetched");
                hideLoading();
                // The restore itself succeeded, so success is still reported, only without a
                // subscription.
                finishRestorationFlow(true, null);
            }
        });
    }

    private void onRestorationFailed() {
        HashMap<String, String> payload = new HashMap<>();
        // Sent as a decimal string; a missing MSISDN extra gives "0".
        payload.put("PAYLOAD_MSISDN", String.valueOf(mMsisdn));
        KiwiRequestManager.trackEvent("EVENT_RESTORATION_FAILED", payload);
        hideLoading();
        // Without the flag, or when the subscription flow cannot open, the failure is broadcast
        // here.
        if (mRedirectToSubscriptionFlow && launchSubscriptionFlow()) {
            // The subscription flow reports its own result.
            finish();
        } else {
            finishRestorationFlow(false, null);
        }
    }

    private boolean launchSubscriptionFlow() {
        try {
            // Returns false only for the four listed exceptions; any other exception propagates to
            // the caller.
            CarrierBillingSDK.launchSubscriptionFlow(mMsisdn, mCarrierId);
            return true;
        } catch (CarrierBillingSdkNotInitializedException | ConfigurationFileNotUpdatedException
                | CarrierNotFoundException | CarrierConfigurationNotFoundException e) {
            LogUtils.LOGE(TAG, "Could not open the subscription flow.", e);
            return false;
        }
    }

    private void finishRestorationFlow(boolean isRestored, @Nullable Subscription subscription) {
        // Send the flow result using Broadcast to inform the application.
        BroadcastUtil.broadcastSubscriptionStatus(this, isRestored, subscription);
        // finish follows the broadcast, so the result goes out before the screen closes.
        finish();
    }

    /**
     * Properties of the dialog: the ones the launcher passed, else the country's PIN dialog from
     * the configuration, else a plain PIN dialog.
     */
    private void showPinInputDialog() {
        PinInputProperties properties = mPinInputProperties;
        // The country config is tried only when no properties came with the intent and a country
        // code is known.
        if (properties == null && mCountryCode != null) {
            properties = ConfigHelper.getPinInputDialogPropertiesByCountry(mCountryCode,
                    PinInputProperties.InputType.PIN);
        }
        if (properties == null) {
            properties = new PinInputProperties();
            // The input type is forced to PIN only on this fallback; passed properties keep
            // whatever type they carry.
            properties.setInputType(PinInputProperties.InputType.PIN);
        }

        final Bundle bundle = new Bundle();
        // The SKU goes to the dialog, and onInput receives a SKU back alongside the input.
        bundle.putString("EXTRA_SKU", mSku);
        bundle.putSerializable("EXTRA_PIN_INPUT_PROPERTIES", properties);

        // Restore callbacks arrive on the SDK's threads, so the dialog is shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputDialog.newInstance(bundle).show(getFragmentManager(), InputDialog.PIN_INPUT_DIALOG_TAG);
            }
        });
    }

    private void showPinError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RestorationActivity.this, R.string.mcb_input_dialog_pincode_error,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    public void hideLoading() {
        // May be called from any thread, because the restore callbacks use it; the change runs on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }
}
