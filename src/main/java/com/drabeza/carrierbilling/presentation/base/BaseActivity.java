package com.drabeza.carrierbilling.presentation.base;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.drabeza.carrierbilling.CarrierBillingSDK;
import com.drabeza.carrierbilling.util.LogUtils;

import java.util.Locale;

/**
 * Base for SDK screens; it applies the SDK language in onCreate, so subclasses that inflate views
 * after super.onCreate get localized resources.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public enum FlowType {
        ACCOUNT,
        LEGACY
    }

    protected static final String TAG = LogUtils.defaultTag();

    protected String mLocaleCode;

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setLocale();
    }


    //endregion

    //region Methods
    protected abstract void findViews();

    protected abstract void getExtras();

    /**
     * Sets the action bar title from the activity's manifest label; lookup failure is only logged.
     */
    protected void refreshToolbarTitle() {

        try {
            final ActivityInfo info = getPackageManager().getActivityInfo(this.getComponentName(),
                    PackageManager.GET_META_DATA);

            final ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                // A labelRes of 0 means the manifest sets no label resource for this activity.
                actionBar.setTitle(info.labelRes);
            }

        }
        catch (PackageManager.NameNotFoundException ex) {
            LogUtils.LOGE(TAG, "Error while getting activity info.", ex);
        }
    }

    //
    // Set Language from CarrierBillingSDK
    //
    private void setLocale() {
        // Get Language
        final String language = CarrierBillingSDK.getLanguage();
        // An empty SDK language keeps the device locale and only records its language code.
        if (!TextUtils.isEmpty(language)) {
            mLocaleCode = language;
            // Create new Locale
            Locale locale;
            // Get Country
            final String country = CarrierBillingSDK.getCountry();
            // Country is not empty add it to Locale object
            if (!TextUtils.isEmpty(country)) {
                // Example: language "pt" and country "BR" give locale pt_BR; without a country
                // only the language is used.
                locale = new Locale(language, country);
            } else {
                // Country is empty, just send the language
                locale = new Locale(language);
            }
            // set Default
            Locale.setDefault(locale);
            // Get Configuration
            final Configuration config = new Configuration();
            // Change locale, check if is before or equal JBMR1 or not
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // setLocale exists only from API 17; older versions assign the field directly.
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }
            // Update Configuration
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } else {
            // Get device locale
            mLocaleCode = getResources().getConfiguration().locale.getLanguage();
        }
    }
    //endregion

    //region Getters & Helpers
    @NonNull
    protected String getKiwiApplicationKey() {

        // Empty default means callers get "" when the meta-data is missing or unreadable, never
        // null.
        String mKiwiApiKey = "";
        try {
            final ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the NullPointerException
            // catch below covers that case.
            mKiwiApiKey = ai.metaData.getString("com.drabeza.kiwi.sdk.applicationKey", "");
        }
        catch (PackageManager.NameNotFoundException e) {
            //If we cannot load the application key, ignore it
            LogUtils.LOGE(TAG, "Failed to load meta-data: NameNotFoundException.", e);
        }
        catch (NullPointerException e) {
            //If we cannot load the application key, ignore it
            LogUtils.LOGE(TAG, "Failed to load meta-data: NullPointerException.", e);
        }
        return mKiwiApiKey;
    }
    //endregion
}
