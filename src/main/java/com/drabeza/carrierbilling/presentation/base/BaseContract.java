/*
 * Presenter and view base interfaces: a presenter attaches and detaches one view, which shows or
 * hides loading.
 */
package com.drabeza.carrierbilling.presentation.base;

public interface BaseContract {

    interface BasePresenter<View extends BaseView> {

        void attachView(View view);

        void detachView();
    }

    interface BaseView {

        void showLoading();

        void hideLoading();
    }
}
