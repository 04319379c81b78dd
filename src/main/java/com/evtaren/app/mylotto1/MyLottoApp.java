/*
 * Application subclass that sets up shared services once per process before any activity runs.
 * Preferences are initialised first, because MyLottoActivity and the app-open manager both call
 * MyLottoPreferences.get(). The Mobile Ads SDK is started, and the app-open manager is created
 * only in its completion callback. Volley is initialised with a process-wide cookie manager,
 * analytics is obtained, and text size limits are read from integer resources into static fields.
 */
package com.evtaren.app.mylotto1;

import androidx.multidex.MultiDexApplication;

import com.android.volley.VolleyLog;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evtaren.app.commons.ads.AdsHelper;
import com.evtaren.app.commons.ads.AppOpenManager;
import com.evtaren.app.mylotto1.core.MyLottoPreferences;
import com.evtaren.app.mylotto1.core.network.MyVolley;

import java.net.CookieHandler;
import java.net.CookieManager;

public final class MyLottoApp extends MultiDexApplication {

    // App wide shared values
    public static int textSizeReduction, textSizeIncrease;

    public FirebaseAnalytics mFirebaseAnalytics;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede the ads setup below, whose completion callback calls
        // MyLottoPreferences.get().
        MyLottoPreferences.init(this);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                MyLottoApp.this.createAppOpenManager(initializationStatus);
            }
        });
        AdsHelper.initAppUnit(this);

        // Volley logging follows the build flag, which parses to false in this release
        // configuration.
        VolleyLog.DEBUG = BuildConfig.DEBUG;
        MyVolley.init(this);

        // For Volley. Just always set it.
        CookieHandler.setDefault(new CookieManager());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // text size limits are read from resources
        textSizeReduction = this.getResources().getInteger(R.integer.max_text_size_reduction);
        textSizeIncrease = this.getResources().getInteger(R.integer.max_text_size_increase);
    }

    /**
     * Gets the maximum text size reduction.
     */
    public static int maxTextSizeReduction() {
        return textSizeReduction;
    }

    public static int maxTextSizeIncrease() {
        return textSizeIncrease;
    }

    private void createAppOpenManager(InitializationStatus initializationStatus) {
        AppOpenManager.create(
                this,
                "APP_OPEN_AD_UNIT_ID",
                MyLottoPreferences.get());
    }
}
