/*
 * Drives PIN sign-in for one MSISDN and carrier id: it asks KiwiRequestManager to send a PIN, then
 * signs the user up or in with the code the user types. Results reach the screen only through the
 * attached view, so attachView must be called before either request method. An invalid-credential
 * error reopens the PIN dialog for another try; any other sign-in error, or a failed PIN send,
 * ends the flow with a null account.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.account;

import android.support.annotation.Nullable;

import com.drabeza.carrierbilling.business.KiwiRequestManager;
import com.drabeza.carrierbilling.business.callback.ResultCallback;
import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.business.model.LoginResultStatus;
import com.drabeza.carrierbilling.presentation.base.BaseContract;
import com.drabeza.carrierbilling.util.LogUtils;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus;

public class LoginAccountPresenter implements LoginAccountContract.Presenter {

    private final String TAG = LogUtils.defaultTag();

    // Components
    private LoginAccountContract.View mView;

    // Extras
    private Long mMsisdn;
    private Integer mCarrierId;

    public LoginAccountPresenter(Long msisdn, Integer carrierId) {
        mMsisdn = msisdn;
        mCarrierId = carrierId;
    }

    @Override
    public void requestPinCodeFromKiwi() {
        mView.showLoading();
        KiwiRequestManager.sendLoginAccountPincode(
                mMsisdn,
                mCarrierId,
                new ResultCallback<SendPincodeStatus, SendPincodeStatus>() {

                    @Override
                    public void onSuccess(@Nullable SendPincodeStatus result) {
                        // A successful send only opens the PIN dialog; sign-in waits for the
                        // user's input.
                        mView.showPinInputDialog();
                    }

                    @Override
                    public void onError(@Nullable SendPincodeStatus result) {
                        // The error status may be null, so it is only stringified when present.
                        if (result != null) {
                            LogUtils.LOGE(TAG, "Could not send user a PINCODE: " + result.toString());
                        } else {
                            LogUtils.LOGE(TAG, "Error on sendAccountPinCode and result was null");
                        }

                        mView.finish(null);
                    }
                });
    }

    @Override
    public void authenticateWithPinCode(String pinCode) {
        mView.showLoading();
        KiwiRequestManager.signUpSignInAccountWithPincode(
                mMsisdn,
                mCarrierId,
                pinCode,
                new ResultCallback<KiwiAccount, LoginResultStatus>() {
                    @Override
                    public void onSuccess(@Nullable KiwiAccount result) {
                        // The account from the callback may be null and is passed to the view
                        // unchanged.
                        mView.hideLoading();
                        mView.finish(result);
                    }

                    @Override
                    public void onError(@Nullable LoginResultStatus result) {
                        mView.hideLoading();
                        // Only a wrong PIN lets the user retry, with a toast and a fresh PIN
                        // dialog. For example, a null status or any other LoginResultStatus takes
                        // the else branch, is logged, and finishes with null.
                        if (result == LoginResultStatus.SERVER_ERROR_INVALID_CREDENTIAL) {
                            mView.showPinError();
                            mView.showPinInputDialog();
                        } else {
                            LogUtils.LOGE(TAG, "Error login: " + result);
                            mView.finish(null);
                        }
                    }
                });
    }

    @Override
    public void attachView(BaseContract.BaseView view) {
        // The cast throws ClassCastException for a view that is not a LoginAccountContract.View.
        mView = (LoginAccountContract.View) view;
    }

    @Override
    public void detachView() {
        // Drops the reference so the presenter no longer holds the activity.
        mView = null;
    }
}
