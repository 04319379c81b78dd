/*
 * Loads one interstitial ad and runs a caller's action once the user dismisses it. Configure it
 * with with(preferences) and withInterstitialId, then call loadAds, which asserts that activity,
 * preferences and ad id are set before loading. The loaded ad is exposed through getInterstitial,
 * and showing it is left to the caller. On dismissal the reference is cleared, the close time is
 * saved in preferences and the action runs.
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
import com.evtaren.app.commons.Asserter;

public class InterstitialHelper {
    public Activity activity;
    public InterstitialAd interstitial;
    public final static String TAG = "InterstitialHelper";
    public String interstitialAdsId;
    public AbstractPreferences preferences;

    public InterstitialHelper(Activity activity) {
        this.activity = activity;
    }

    public final void loadInterstitial(final Runnable runnableAfterAdClosed, boolean retryOnFail) {
        // A new callback is built for each load and attached only in onAdLoaded, so dismissal
        // handling exists only for an ad that actually loaded.
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the reference makes getInterstitial return null after one showing until
                // another load succeeds. Nothing in this class starts that load.
                interstitial = null;
                preferences.setLastInterstitialCloseMs();
                runnableAfterAdClosed.run();
            }
        };

        InterstitialAd.load(activity, interstitialAdsId,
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
                        // At most one retry: the retry passes false, so a second failure only
                        // logs. runnableAfterAdClosed never runs when loading fails.
                        if (retryOnFail) {
                            loadInterstitial(runnableAfterAdClosed, false);
                        }
                    }
                });
    }

    public InterstitialAd getInterstitial() {
        return interstitial;
    }

    public void loadAds(Runnable runnableAfterAdClosed) {
        // Checked up front because the dismissal callback writes to preferences and the load needs
        // the activity and ad id.
        Asserter.argumentSet(activity, "activity not set");
        Asserter.argumentSet(preferences, "pref not set");
        Asserter.argumentSet(interstitialAdsId, "interstitialAdsId not set");

        loadInterstitial(runnableAfterAdClosed, true);

    }

    public static String getTag() {
        return TAG;
    }

    public InterstitialHelper with(AbstractPreferences preferences) {
        this.preferences = preferences;
        return this;
    }

    public InterstitialHelper withInterstitialId(String interstitialAdsId) {
        this.interstitialAdsId = interstitialAdsId;
        return this;
    }
}
