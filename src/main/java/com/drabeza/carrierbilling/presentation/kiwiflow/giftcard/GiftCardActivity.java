/*
 * Runs gift card redemption in one of two flows, chosen by the EXTRA_FLOW_TYPE extra. In the
 * legacy flow it shows the gift card dialog at once and gives the typed code to a
 * GiftCardPresenter through redeemGiftCard. In the account flow it builds a
 * GiftCardKiwiAccountingPresenter with the MSISDN and carrier from the intent, lets it start the
 * flow, and passes each dialog input and sku to finishedInputDialog. The presenter drives the
 * screen through the View methods, opening gift card or PIN dialogs and finally one of the two
 * finishRedemptionFlow overloads, which broadcast the result and close the activity. mFlowType,
 * read once in getExtras, decides each branch afterwards.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.giftcard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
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
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.PinInputProperties;
import com.drabeza.carrierbilling.business.model.SdkProperties;
import com.drabeza.carrierbilling.presentation.base.BaseActivity;
import com.drabeza.carrierbilling.presentation.dialogs.InputDialog;
import com.drabeza.carrierbilling.presentation.kiwiflow.AbstractKiwiValidationActivity;
import com.drabeza.carrierbilling.presentation.kiwiflow.presenter.GiftCardKiwiAccountingPresenter;
import com.drabeza.carrierbilling.presentation.kiwiflow.presenter.GiftCardPresenter;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.ConfigHelper;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.carrierbilling.util.PreferenceUtil;
import com.drabeza.kiwi.sdk.api.model.Subscription;

public class GiftCardActivity extends AbstractKiwiValidationActivity
        implements GiftCardContract.View, InputDialog.InputDialogCallbacks {

    private final String TAG = LogUtils.makeLogTag(GiftCardActivity.class);

    // Presenter
    private GiftCardContract.Presenter<GiftCardContract.View> mPresenter;

    // Dialogs
    private InputDialog mInputDialog;

    // Views
    private ProgressBar mProgressBar;
    private View mContainer;

    // Bundle
    private long mMsisdn;
    /**
     * Both values are filled only in the account flow and stay 0 in the legacy flow.
     */
    private long mCarrier;

    private PreferenceUtil mPreferenceUtil;

    /**
     * Starts as LEGACY, so the flow stays legacy when getExtras throws before assigning it; for
     * example, when the extra holds a value that is not a FlowType, the cast fails.
     */
    private BaseActivity.FlowType mFlowType = BaseActivity.FlowType.LEGACY;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras must run first, because it sets mFlowType, which picks the presenter and the
        // start path below.
        getExtras();
        findViews();

        mPreferenceUtil = new PreferenceUtil(this);

        // Check which flow is this Activity being started
        if(mFlowType == BaseActivity.FlowType.LEGACY){
            // Start legacy flow
            mPresenter = new GiftCardPresenter();
        } else{
            // Start kiwi account flow
            mPresenter = new GiftCardKiwiAccountingPresenter(mMsisdn, mCarrier);
        }

        mPresenter.attachView(this);

        // Any exception while reading the SDK properties, or a color string Color.parseColor
        // rejects with IllegalArgumentException, is logged, and the layout's default colors are
        // kept.
        try {
            SdkProperties prop = ConfigHelper.getSdkProperties();
            mProgressBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(prop.getSpinnerColor()),
                    PorterDuff.Mode.SRC_IN);
            // This solid color shows until the background image below finishes loading and
            // replaces it.
            mContainer.setBackgroundColor(Color.parseColor(prop.getBackgroundColor()));
        } catch (Exception e){
            LogUtils.LOGE(TAG,"No color scheme found. Please add sdk configuration to your json config file.");
        }

        // Init background loading
        Glide.with(getApplicationContext())
                .load(CarrierBillingSDK.getConfigFilePath() + getApplicationContext().getResources().getString(R.string.cb_image_background))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Replaces the configured background color once the image is ready; if
                        // loading fails, the color remains.
                        mContainer.setBackground(resource);
                    }
                });


/* ----------- FLOW START ------------- */
        if(mFlowType == BaseActivity.FlowType.LEGACY){
            // The legacy flow opens the gift card dialog without asking the presenter first,
            // unless a dialog was already recreated with the activity.
            if (getFragmentManager().findFragmentByTag(InputDialog.PIN_INPUT_DIALOG_TAG) == null) {
                showGiftCardInputDialog();
            }
        }
        else{
            // The account flow lets the presenter choose the first step, which reaches this
            // activity through the View methods.
            mPresenter.initGiftCardFlow();
        }
    }

    /* ----------- LIFECYCLE METHODS ------------- */

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopSession in onStop, so the Kiwi session spans the time the activity is
        // started.
        KiwiRequestManager.startSession(this);
    }

    @Override
    protected void onStop() {
        KiwiRequestManager.stopSession(this);
        super.onStop();
    }


    /* ----------- IMPLEMENTATION METHODS ------------- */

    @Override
    protected void getExtras() {
        //Receive intent extras to start flow
        Intent intent = getIntent();

        // Any exception while reading extras, such as a failed cast of EXTRA_FLOW_TYPE, is logged
        // and finishes the activity, leaving mFlowType at its LEGACY default.
        try{
            // Get EXTRA_FLOW_TYPE from Intent. By default, flow is Legacy.
            mFlowType = (BaseActivity.FlowType) intent.getSerializableExtra("EXTRA_FLOW_TYPE");

            // In case there is not Extra sent, the flow is legacy.
            if(mFlowType == null) {
                mFlowType = BaseActivity.FlowType.LEGACY;
            }


            if(mFlowType == BaseActivity.FlowType.ACCOUNT) {
                // In case we are in the account flow, we want to recover MSISDN and CARRIER_ID
                mMsisdn = intent.getLongExtra("KEY_EXTRA_MSISDN", -1);
                // -1 is the value for a missing extra. finish() does not return from onCreate, so
                // the remaining setup still runs with -1.
                if (mMsisdn == -1) {
                    LogUtils.LOGE(TAG, "There is no extra called 'MSISDN_EXTRA' in the intent.");
                    finish();
                }

                mCarrier = intent.getLongExtra("KEY_EXTRA_CARRIER", -1);
                // Checked separately, so both missing values are logged even when the MSISDN is
                // also absent.
                if (mCarrier == -1) {
                    LogUtils.LOGE(TAG, "There is no extra called 'CARRIER_EXTRA' in the intent.");
                    finish();
                }
            }

        }catch (Exception e){
            LogUtils.LOGE(TAG, "There are extras missing from the intent.");
            finish();
        }
    }

    @Override
    protected void findViews() {
        // Find views by their ids
        mContainer = findViewById(R.id.kiwi_validation_view_root);
        mProgressBar = (ProgressBar) findViewById(R.id.kiwi_validation_progress_feedback);
    }

    /**
     * Legacy result: the restore flag and subscription are broadcast as a subscription status.
     */
    @Override
    public void finishRedemptionFlow(boolean isRestored, Subscription subscription) {
        mPreferenceUtil.writeBoolean("PREFERENCE_PIN_PENDING", false);

        // Send the flow result using Broadcast to inform the application.
        BroadcastUtil.broadcastSubscriptionStatus(this, isRestored, subscription);

        finish();
    }

    /**
     * Account result: the account and Kiwi subscription id are broadcast as a sign-in; both are
     * null when the user cancels.
     */
    @Override
    public void finishRedemptionFlow(KiwiAccount kiwiAccount, Long kiwiSubscriptionId) {
        mPreferenceUtil.writeBoolean("PREFERENCE_PIN_PENDING", false);

        // Send the flow result using Broadcast to inform the application.
        BroadcastUtil.broadcastAccountSignInById(this, kiwiAccount, kiwiSubscriptionId);

        finish();
    }

    @Override
    public void showGiftCardInputDialog() {
        // Unlike showPinInputDialog, this leaves PREFERENCE_PIN_PENDING untouched.
        PinInputProperties properties = new PinInputProperties();
        properties.setInputType(PinInputProperties.InputType.GIFT_CARD);

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_PIN_INPUT_PROPERTIES", properties);

        // Kept in mInputDialog so hideGiftCardInputDialog can dismiss it; each new dialog, gift
        // card or PIN, replaces the reference.
        mInputDialog = InputDialog.newInstance(bundle);
        mInputDialog.show(getFragmentManager(), "InputDialog");
    }

    @Override
    public void showPinInputDialog() {
        // Marks a PIN as outstanding; onInput and both finishRedemptionFlow methods clear the
        // flag.
        mPreferenceUtil.writeBoolean("PREFERENCE_PIN_PENDING", true);

        PinInputProperties properties = new PinInputProperties();
        properties.setInputType(PinInputProperties.InputType.PIN);

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_PIN_INPUT_PROPERTIES", properties);

        mInputDialog = InputDialog.newInstance(bundle);
        mInputDialog.show(getFragmentManager(), "InputDialog");
    }

    @Override
    public void hideGiftCardInputDialog() {
        // Hides the input dialog that was last shown.
        mInputDialog.dismiss();
    }

    @Override
    public void hideLoading() {
        // Hides the activity loading indicator.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLoading() {
        // Shows the activity loading indicator.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showPinError(@StringRes final int stringId) {
        // Shows a toast with the given error message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // stringId is a string resource id chosen by the presenter; it is final so the
                // Runnable can capture it.
                Toast.makeText(GiftCardActivity.this, stringId, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCancel() {
        // When the user cancels the flow, the Activity has to finish with no data.
        if(mFlowType == BaseActivity.FlowType.ACCOUNT){
            // Two nulls resolve to the KiwiAccount and Long overload, since null cannot be a
            // boolean, so the app receives a sign-in broadcast with no account.
            finishRedemptionFlow(null, null);
        }
        else{
            // false with a null subscription reports that nothing was restored.
            finishRedemptionFlow(false, null);
        }
    }

    @Override
    public void onInput(String input, String sku) {
        // When the user confirms the input, it is passed on to the presenter.

        mPreferenceUtil.writeBoolean("PREFERENCE_PIN_PENDING", false);

        // The pending flag is cleared as soon as any input arrives, whether a gift card code or a
        // PIN. Legacy redemption receives this activity as its Context, while the account flow
        // also gets the sku from the dialog.
        if(mFlowType == BaseActivity.FlowType.LEGACY) {
            mPresenter.redeemGiftCard(this, input);
        }
        else{
            mPresenter.finishedInputDialog(input, sku);
        }
    }
}
