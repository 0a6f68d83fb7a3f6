/*
 * Base screen for the validation flows: after the base activity's setup, it inflates the shared
 * validation layout, so subclasses can look up their views once super.onCreate returns.
 */
package com.drabeza.carrierbilling.presentation.kiwiflow;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.drabeza.carrierbilling.R;
import com.drabeza.carrierbilling.presentation.base.BaseActivity;

public abstract class AbstractKiwiValidationActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcb_layout_activity_kiwi_validation);
    }

}
