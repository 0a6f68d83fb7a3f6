/*
 * Runs the Google Play purchase step of the redemption flow. onCreate reads the SKU extra, binds
 * and styles the views, then builds a GooglePlayKiwiPresenter that immediately calls back into
 * startGooglePlayPurchaseFlow. The purchase is launched through KiwiRequestManager with this
 * activity as host, and the resulting Google Play activity result is handed back to
 * KiwiRequestManager in onActivityResult. On success the presenter routes the subscription to
 * finishRedemptionFlow with isRestored true; on error the activity calls
 * finishRedemptionFlow(false, null) itself. finishRedemptionFlow clears the pending-PIN
 * preference, broadcasts the outcome and closes the activity.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.googleplay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.R;
import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.SdkProperties;
import com.drabeza.carrierbilling.presentation.kiwiflow.AbstractKiwiValidationActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.presenter.GooglePlayKiwiPresenter;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.carrierbilling.util.PreferenceUtil;
import com.drabeza.kiwi.sdk.api.model.Subscription;
import com.drabeza.kiwi.sdk.provider.purchase.google.api.model.SubscriptionResult;

public class GooglePlayKiwiActivity extends AbstractKiwiValidationActivity implements
        GooglePlayKiwiContract.View {
    public static final String SKU_EXTRA = "EXTRA_SKU";

    /**
     * Built from the runtime class, so a subclass logs under its own tag.
     */
    private final String TAG = LogUtils.makeLogTag(getClass());

    private String mSku;

    private GooglePlayKiwiPresenter mPresenter;

    private View mContainer;
    private ProgressBar mProgressBar;

    private PreferenceUtil mPreferenceUtil;

    /**
     * The order matters: getExtras must run before initPresenter so the presenter receives the
     * SKU, and findViews and mPreferenceUtil must be set before the presenter starts the flow,
     * because that flow calls showLoading and may end in finishRedemptionFlow.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtras();

        findViews();

        mPreferenceUtil = new PreferenceUtil(this);

        SdkProperties prop = ConfigHelper.getSdkProperties();

        // Both colours must be configured for any styling to happen; if either is missing, the
        // layout's own colours stay. Color.parseColor throws IllegalArgumentException on a string
        // it cannot parse.
        if (prop != null && prop.getSpinnerColor() != null && prop.getBackgroundColor() != null) {
            mProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(prop.getSpinnerColor()),
                    PorterDuff.Mode.SRC_IN);

            mContainer.setBackgroundColor(Color.parseColor(prop.getBackgroundColor()));
        }

        // The image URL is the SDK config path followed by the cb_image_background resource
        // string. When the image arrives it replaces the solid background colour set above; if the
        // load fails, that colour remains.
        Glide.with(getApplicationContext())
                .load(CarrierBillingSDK.getConfigFilePath() + getApplicationContext().getResources()
                        .getString(R.string.cb_image_background))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mContainer.setBackground(resource);
                    }
                });

        initPresenter();
    }

    /**
     * The presenter's initGooglePlayFlow calls straight back into startGooglePlayPurchaseFlow, so
     * the purchase starts as soon as onCreate finishes.
     */
    private void initPresenter() {
        this.mPresenter = new GooglePlayKiwiPresenter(mSku);
        this.mPresenter.attachView(this);
        this.mPresenter.initGooglePlayFlow();
    }

    @Override
    protected void getExtras() {
        Intent intent = getIntent();
        try {
            mSku = intent.getStringExtra(SKU_EXTRA);
        } catch (Exception e) {
            Log.e(TAG, "There are extras missing from the intent.");
            finish();
        }
    }

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.kiwi_validation_view_root);
        mProgressBar = (ProgressBar) findViewById(R.id.kiwi_validation_progress_feedback);
    }

    /**
     * Reached both from the presenter on success (true, subscription) and from the error callback
     * (false, null).
     */
    @Override public void finishRedemptionFlow(boolean isRestored, Subscription subscription) {
        mPreferenceUtil.writeBoolean("PREFERENCE_PIN_PENDING", false);
        BroadcastUtil.broadcastSubscriptionStatus(this, isRestored, subscription);
        finish();
    }

    @Override public void hideLoading() {
        // runOnUiThread lets purchase callbacks toggle the spinner from any thread; when already
        // on the main thread, it runs at once.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // KiwiRequestManager gets the first chance to consume the result of the Google Play flow;
        // only results it reports as unhandled reach the superclass.
        if (!KiwiRequestManager.handleGooglePlayActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The spinner is shown before launching, and both callbacks hide it before moving on.
     */
    @Override public void startGooglePlayPurchaseFlow(String sku) {
        showLoading();

        KiwiRequestManager.launchGooglePlaySubscriptionFlow(sku, this,
                new ResultCallback<SubscriptionResult, Boolean>() {
                    @Override public void onSuccess(@Nullable SubscriptionResult result) {
                        hideLoading();
                        // Success goes through the presenter, which calls finishRedemptionFlow
                        // with isRestored true.
                        mPresenter.finishedPurchaseFlow(result.getSubscription());
                    }

                    @Override
                    public void onError(@Nullable Boolean isInvalidRequest) {
                        hideLoading();
                        // The two branches differ only in the log message; both end the flow with
                        // isRestored false and no subscription.
                        if (!isInvalidRequest) {
                            LogUtils.LOGE(TAG, "Google play purchase flow returned with error.");
                        } else {
                            LogUtils.LOGE(TAG, "Google play purchase flow returned as invalid.");
                        }
                        finishRedemptionFlow(false, null);
                    }
                });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
