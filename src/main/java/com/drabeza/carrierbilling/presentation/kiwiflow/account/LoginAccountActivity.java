/*
 * Runs the sign-in-by-PIN screen: it reads the MSISDN and carrier id from the intent, hands them
 * to a LoginAccountPresenter, and reacts to that presenter through the View callbacks. On a fresh
 * start it asks the presenter to send a PIN; the presenter then calls back to show the PIN dialog,
 * and the dialog's onInput passes the typed code back for sign-in. The PREFERENCE_PIN_PENDING
 * preference carries state across instances: it is set when the PIN dialog opens and cleared by
 * finish(KiwiAccount), so a recreated activity reopens the dialog instead of requesting another
 * PIN. Back, cancel and presenter results all end through finish(KiwiAccount), which broadcasts
 * the result, possibly a null account.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.drabeza.carrierbilling.presentation.dialogs.InputDialog;
import com.drabeza.carrierbilling.presentation.kiwiflow.AbstractKiwiValidationActivity;
import com.drabeza.carrierbilling.util.BroadcastUtil;
import com.drabeza.carrierbilling.util.PreferenceUtil;

public class LoginAccountActivity extends AbstractKiwiValidationActivity
        implements LoginAccountContract.View, InputDialog.InputDialogCallbacks {

    private LoginAccountContract.Presenter mPresenter;

    // Views
    private ProgressBar mProgressBar;
    private View mContainer;

    // Extras
    private Long mMsisdn;
    private Integer mCarrierId;

    private PreferenceUtil mPreferenceUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read before the presenter is built, because its constructor takes mMsisdn
        // and mCarrierId; findViews must also run before the presenter can call showLoading.
        getExtras();
        findViews();

        mPreferenceUtil = new PreferenceUtil(this);

        mPresenter = new LoginAccountPresenter(mMsisdn, mCarrierId);
        mPresenter.attachView(this);

        // Loads the background image from the SDK config path plus the configured file name,
        // cached on disk; once it is ready it replaces the root view's background.
        Glide.with(getApplicationContext())
                .load(CarrierBillingSDK.getConfigFilePath() + getApplicationContext().getResources().getString(R.string.cb_image_background))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mContainer.setBackground(resource);
                    }
                });

        // If a PIN was already sent by an earlier instance, only the dialog is restored, and the
        // fragment manager check avoids adding a second one when it was recreated with the
        // activity. Otherwise a new PIN is requested, which ends in showPinInputDialog or
        // finish(null).
        if (mPreferenceUtil.readBoolean("PREFERENCE_PIN_PENDING")) {
            if (getFragmentManager().findFragmentByTag(InputDialog.PIN_INPUT_DIALOG_TAG) == null) {
                showPinInputDialog();
            }
        } else {
            mPresenter.requestPinCodeFromKiwi();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports a null account to the app and clears the pending PIN flag.
        finish(null);
    }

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

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.kiwi_validation_view_root);
        mProgressBar = (ProgressBar) findViewById(R.id.kiwi_validation_progress_feedback);
    }

    @Override
    public void hideLoading() {
        // Posted through runOnUiThread so the presenter can toggle the spinner from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void getExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras, both fields stay null and are passed to the presenter as null.
        if (extras != null) {
            mMsisdn = extras.getLong("KEY_EXTRA_MSISDN");
            // The carrier id is stored under the KEY_EXTRA_NAME key; getInt and getLong return 0
            // for keys missing from a non-empty bundle.
            mCarrierId = extras.getInt("KEY_EXTRA_NAME");
        }
    }

    @Override
    public void finish(KiwiAccount kiwiAccount) {
        // Clearing the flag means the next launch requests a fresh PIN rather than reopening the
        // dialog.
        mPreferenceUtil.writeBoolean("PREFERENCE_PIN_PENDING", false);

        // Send the flow result using Broadcast to inform the application.
        BroadcastUtil.broadcastAccountSignIn(this, kiwiAccount);

        finish();
    }

    @Override
    public void showPinInputDialog() {
        // Marked pending before the dialog is shown, so that if the activity is recreated,
        // onCreate restores the dialog instead of sending another PIN.
        mPreferenceUtil.writeBoolean("PREFERENCE_PIN_PENDING", true);

        PinInputProperties properties = new PinInputProperties();
        properties.setInputType(PinInputProperties.InputType.PIN);

        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_PIN_INPUT_PROPERTIES", properties);

        // The dialog reports back to this activity through onInput or onCancel, since it
        // implements InputDialogCallbacks.
        InputDialog inputDialog = InputDialog.newInstance(bundle);
        inputDialog.show(getFragmentManager(), "InputDialog");
    }

    @Override
    public void showPinError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginAccountActivity.this, R.string.mcb_input_dialog_pincode_error,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCancel() {
        // A cancelled dialog ends the flow with a null account.
        finish(null);
    }

    @Override
    public void onInput(String input, String sku) {
        // The sku argument is not used in this flow; only the typed PIN goes to the presenter.
        mPresenter.authenticateWithPinCode(input);
    }
}
