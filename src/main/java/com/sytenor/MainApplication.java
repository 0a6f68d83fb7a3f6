/*
 * Sets up the application process: it installs multidex, lists the React packages the React Native
 * host loads, and on creation starts the Crittercism and Swrve SDKs. The Swrve manager is kept in
 * a field so the activity-destroyed callback can end the Swrve session; if setup fails the field
 * stays null or has no SDK, and that callback does nothing. It also supplies the file provider
 * authority the share package needs.
 */
package com.sytenor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import cl.json.RNSharePackage;
import cl.json.ShareApplication;

import com.AlexanderZaytsev.RNI18n.RNI18nPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.airbnb.android.react.lottie.LottiePackage;
import com.apsl.versionnumber.RNVersionNumberPackage;
import com.christopherdro.RNPrint.RNPrintPackage;
import com.corbt.keepawake.KCKeepAwakePackage;
import com.crittercism.app.Crittercism;
import com.melrenix.swrvemanager.SwrveManager;
import com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage;
import com.facebook.react.ReactPackage;
import com.futurepress.staticserver.FPStaticServerPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.idehub.Billing.InAppBillingBridgePackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.react.rnspinkit.RNSpinkitPackage;
import com.reactnativenavigation.NavigationApplication;
import com.reactnativenavigation.controllers.ActivityCallbacks;
import com.rnfs.RNFSPackage;
import com.rnziparchive.RNZipArchivePackage;
import com.zmxv.RNSound.RNSoundPackage;

import io.privatia.RNSwrvePackage;
import io.privatia.kiwi.RNKiwiPackage;

import java.util.Arrays;
import java.util.List;

import org.wonday.pdf.RCTPdfView;

public class MainApplication extends NavigationApplication implements ShareApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, right after the base context is attached, so classes
        // outside the primary dex file can load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public boolean isDebug() {
        // Hard-coded false, so the navigation library is told this is not a debug build whatever
        // the actual build type.
        return false;
    }

    @Override
    public boolean clearHostOnActivityDestroy(Activity activity) {
        return false;
    }

    @Override
    public String getFileProviderAuthority() {
        // Must match the authority of the FileProvider declared for the app, since shared files
        // are exposed through it.
        return "com.drabeza.sytenor_latam_an.provider";
    }

    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        return Arrays.<ReactPackage>asList(
              new OrientationPackage(),
              new RNZipArchivePackage(),
              new RNFetchBlobPackage(),
              new FPStaticServerPackage(),
              new InAppBillingBridgePackage(),
              new RNKiwiPackage(
                getResources().getString(R.string.kiwi_config_url)
              ),
              new RNI18nPackage(),
              new RNFSPackage(),
              new CustomPackage(),
              new RNSpinkitPackage(),
              new KCKeepAwakePackage(),
              new RNVersionNumberPackage(),
              new RNSharePackage(),
              new RNSoundPackage(),
              new LottiePackage(),
              new RCTPdfView(),
              new RNSwrvePackage(),
              new ReactNativePushNotificationPackage(),
              new RNDeviceInfo(),
              new RNPrintPackage()
        );
    }

    SwrveManager swrveManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Crittercism.initialize(
            getApplicationContext(),
            getResources().getString(R.string.apteligent_app_id)
        );
        // Integer.parseInt throws NumberFormatException if the swrve_app_id resource is not a
        // number; the catch logs that and any SDK error so startup continues without Swrve.
        try{
            swrveManager = SwrveManager.createInstance(this);
            swrveManager.initWithAnalyticsKeySecret(Integer.parseInt(getResources().getString(R.string.swrve_app_id)), getResources().getString(R.string.swrve_api_key));
        } catch (Exception exception) {
            Log.e("MyApp", "failed to initialize SwrveManager", exception);
        }

        setActivityCallbacks(new ActivityCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });

        setActivityCallbacks(new ActivityCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Skipped when the initialisation above failed and no SDK is available.
                if (swrveManager != null && swrveManager.getSDK() != null) {
                    swrveManager.getSDK().sessionEnd();
                }
            }
        });
    }
}
