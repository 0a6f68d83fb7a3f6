/*
 * Pairs the sign-in screen with its presenter: the presenter requests a PIN and signs in with it,
 * while the view shows the PIN dialog and PIN errors and ends with the account.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow.account;

import com.drabeza.carrierbilling.business.model.KiwiAccount;
import com.drabeza.carrierbilling.presentation.base.BaseContract;

public interface LoginAccountContract {

    interface View extends BaseContract.BaseView {

        void finish(KiwiAccount kiwiAccount);

        void showPinInputDialog();

        void showPinError();
    }

    interface Presenter<V extends LoginAccountContract.View> extends BaseContract.BasePresenter {

        void requestPinCodeFromKiwi();

        void authenticateWithPinCode(String pinCode);
    }
}
