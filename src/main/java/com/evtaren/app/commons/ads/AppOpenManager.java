/*
 * Keeps at most one loaded app-open ad and shows it on the first activity start after every
 * activity has stopped. create registers the manager for the application's activity lifecycle and
 * begins the first load. onActivityStarted and onActivityStopped keep a running count of started
 * activities, and only the step from zero to one calls showAdIfAvailable. The show callback stamps
 * the interstitial time in the preferences. A dismissal or a failed show drops the ad and starts
 * another load.
 */
package com.evtaren.app.commons.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.evtaren.app.commons.AbstractPreferences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when the app comes to the foreground (its first activity starts), if one
 * has loaded and the preferences do not say to skip ads. A shown ad counts as an interstitial
 * for the interval checks, and the next one is loaded once it closes.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public Application application;
    public String adUnitId;
    public AbstractPreferences preferences;
    public AppOpenAd appOpenAd;
    /**
     * Activities started and not yet stopped; zero means none of the app is visible.
     */
    public int startedActivities;

    private AppOpenManager(Application application, String adUnitId, AbstractPreferences preferences) {
        this.application = application;
        this.adUnitId = adUnitId;
        this.preferences = preferences;
    }

    public static AppOpenManager create(Application application, String adUnitId, AbstractPreferences preferences) {
        AppOpenManager manager = new AppOpenManager(application, adUnitId, preferences);
        application.registerActivityLifecycleCallbacks(manager);
        manager.loadAd();
        return manager;
    }

    private void loadAd() {
        // The request comes from createAdRequest, so it follows the consent flags; only a
        // successful load sets the field.
        AppOpenAd.load(application, adUnitId, AdsHelper.createAdRequest(application), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }

    private void showAdIfAvailable(Activity activity) {
        // Checked at show time, so an ad can load while ads are skipped and simply stay unused.
        if (appOpenAd == null || preferences.skipAds()) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Feeds isShowingInterstitialTooOften, so interstitials wait out their interval
                // after this ad too.
                preferences.setLastInterstitialShownMs();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropped so the same ad is not shown twice; the replacement arrives through
                // loadAd's callback.
                appOpenAd = null;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                loadAd();
            }
        });
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Compares the count before incrementing. With activity A open, starting B takes it from 1
        // to 2 and shows nothing. Once all activities have stopped, the next start goes from 0 to
        // 1 and shows the ad.
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
