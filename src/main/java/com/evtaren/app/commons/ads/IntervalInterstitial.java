/*
 * Keeps one interstitial ad loaded and shows it only when enough time has passed; otherwise it
 * runs the caller's follow-up action right away. Constructors load at once unless the object is
 * created through inactive, which defers the first load until activate. show requires both an
 * in-memory five-minute gap since the last showing and a minimum gap checked by AdsHelper against
 * preferences. On dismissal the ad reference is cleared, and nothing here reloads it.
 */
package com.evtaren.app.commons.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evtaren.app.commons.AbstractPreferences;

public class IntervalInterstitial {
    public static final String TAG = "IntervalInterstitial";
    public Activity activity;
    public AbstractPreferences preferences;
    public InterstitialAd interstitial;
    public boolean loadEnabled;
    public String adUnitId;
    /**
     * Zero means never shown, so the first show passes the five-minute check.
     */
    public long lastShownMs = 0;

    public IntervalInterstitial(Activity activity, AbstractPreferences preferences, boolean loadEnabled) {
        this(activity, preferences, loadEnabled, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    /**
     * Passing false for setupAndLoad skips the constructor load, and pendingActivation records
     * that activate still has to load.
     */
    public static IntervalInterstitial inactive(Activity activity, AbstractPreferences preferences, boolean loadEnabled, String adUnitId) {
        IntervalInterstitial iInter = new IntervalInterstitial(activity, preferences, loadEnabled, adUnitId, false);
        iInter.pendingActivation = true;
        return iInter;
    }

    public void activate() {
        // The flag is cleared after the load starts, so calling activate a second time does
        // nothing.
        if (pendingActivation) {
            loadInterstitial(true);
            pendingActivation = false;
        }
    }

    public volatile boolean pendingActivation;

    public final void loadInterstitial(boolean retrySilentOnFail) {
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitial = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The timestamp is taken when the ad appears, not when it is dismissed, so the
                // five-minute gap counts from display.
                lastShownMs = System.currentTimeMillis();
            }
        };

        // With loadEnabled false nothing is requested, interstitial stays null, and show always
        // runs andThen directly.
        if (loadEnabled)
            InterstitialAd.load(activity, adUnitId,
                    AdsHelper.createAdRequest(activity), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The interstitial reference stays null until
                            // an ad is loaded.
                            interstitial = interstitialAd;
                            interstitial.setFullScreenContentCallback(callback);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, "Failed to receive interstitial. errorCode: " + loadAdError.getCode()
                                    + ". Msg: " + loadAdError.getMessage());
                            // At most one retry per call chain, since the retry passes false.
                            if (retrySilentOnFail) {
                                loadInterstitial(false);
                            }
                        }
                    });
    }

    public void show(Runnable andThen) {
        // The default minimum gap of 45,000 ms is passed on to AdsHelper's check.
        show(andThen, 45000);//45sec limit
    }

    public void show(Runnable andThen, long minIntervalMs) {
        // Example: after a showing at time t, a call at t plus 4 minutes gives 240,000 ms, which
        // is not above 300,000, so the ad is skipped; at t plus 6 minutes it passes. Both this gap
        // and the AdsHelper gap must pass.
        boolean canShow = (System.currentTimeMillis() - lastShownMs) > (5 * 60000);//if more than 5 min since last shown
        if (interstitial != null && canShow && !AdsHelper.isShowingInterstitialTooOften(preferences, minIntervalMs)) {
            // When the ad is shown, andThen is handed to AdsHelper.showInterstitial instead of
            // running here.
            AdsHelper.showInterstitial(
                    activity, preferences, interstitial,
                    andThen
            );
        } else
        if (andThen != null) andThen.run();
    }

    public IntervalInterstitial(Activity activity, AbstractPreferences preferences, boolean loadEnabled, String adUnitId) {
        this(activity, preferences, loadEnabled, adUnitId, true);
    }

    public IntervalInterstitial(Activity activity, AbstractPreferences preferences, boolean loadEnabled, String adUnitId, boolean setupAndLoad) {
        this.activity = activity;
        this.preferences = preferences;
        this.loadEnabled = loadEnabled;
        this.adUnitId = adUnitId;
        // The four-argument constructor passes true, so loading starts inside the constructor.
        if (setupAndLoad)
            loadInterstitial(true);
    }

}
