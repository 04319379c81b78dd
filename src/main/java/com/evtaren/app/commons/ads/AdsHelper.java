package com.evtaren.app.commons.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evtaren.app.commons.AbstractPreferences;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Ads of one activity (the banner and the exit dialog), plus the app-wide ad request settings
 * and interstitial timing. Nothing is shown while the preferences say to skip ads.
 */
public class AdsHelper {
    /**
     * Consent state read by createAdRequest: ads are requested non-personalised only in the EEA
     * (or an unknown location) without a personalised-ads consent.
     */
    public static volatile boolean personalizeAds;
    /**
     * Both flags are volatile, so a value set on one thread is seen by requests built on another.
     */
    public static volatile boolean locationEEAOrUnknown;

    public Activity activity;
    public AbstractPreferences preferences;
    public boolean bannerEnabled;
    public boolean exitAdsEnabled;
    public ExitDialog exitDialog;
    public AdView bannerView;

    /**
     * Private, so every instance goes through create, which starts the exit dialog's ad load.
     */
    private AdsHelper(Activity activity, AbstractPreferences preferences, boolean bannerEnabled, boolean exitAdsEnabled, ExitDialog exitDialog) {
        this.activity = activity;
        this.preferences = preferences;
        this.bannerEnabled = bannerEnabled;
        this.exitAdsEnabled = exitAdsEnabled;
        this.exitDialog = exitDialog;
    }

    /**
     * Starts the app with the consent state stored by the consent SDK, until ConsentHelper
     * updates it.
     */
    public static void initAppUnit(Context context) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        setPersonalizeAds(consentInformation.getConsentStatus() == ConsentStatus.PERSONALIZED);
        setLocationEEAOrUnknown(consentInformation.isRequestLocationInEeaOrUnknown());
    }

    /**
     * Also starts loading the exit dialog's ad.
     */
    public static AdsHelper create(Activity activity, AbstractPreferences preferences, boolean bannerEnabled, boolean exitAdsEnabled, ExitDialog exitDialog) {
        // The ad starts loading when the screen is created rather than when the dialog opens, so
        // it may be ready by the time the user leaves.
        exitDialog.init();
        return new AdsHelper(activity, preferences, bannerEnabled, exitAdsEnabled, exitDialog);
    }

    public static AdRequest createAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // npa=1 is the AdMob extra that asks for non-personalised ads. Outside the EEA, or with
        // personalised consent, the request goes without it.
        if (locationEEAOrUnknown && !personalizeAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * True when the last interstitial was shown or closed less than minIntervalMs ago.
     */
    public static boolean isShowingInterstitialTooOften(AbstractPreferences preferences, long minIntervalMs) {
        // Takes the later of the shown and closed times. Shown at 1000 ms, closed at 31000 and a
        // 60000 ms interval count as too often until 91000.
        long lastMs = Math.max(preferences.getLastInterstitialShownMs(), preferences.getLastInterstitialCloseMs());
        // A clock set back past lastMs gives a negative gap, which also counts as too often.
        return System.currentTimeMillis() - lastMs < minIntervalMs;
    }

    /**
     * Shows the ad and runs andThen once it is dismissed or fails to show; the ad's own callback
     * still gets every event first. The show time is stored for isShowingInterstitialTooOften.
     * Without an ad, andThen runs at once.
     */
    public static void showInterstitial(Activity activity, AbstractPreferences preferences, InterstitialAd interstitial, Runnable andThen) {
        if (interstitial == null) {
            run(andThen);
            return;
        }
        // The callback is wrapped rather than dropped, so a callback set by whoever loaded the ad
        // still sees each event.
        FullScreenContentCallback adCallback = interstitial.getFullScreenContentCallback();
        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Stored before the inner callback runs, so any interval check that callback makes
                // already sees this show.
                preferences.setLastInterstitialShownMs();
                if (adCallback != null) adCallback.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // andThen runs only after the ad's own callback has handled the dismissal.
                if (adCallback != null) adCallback.onAdDismissedFullScreenContent();
                run(andThen);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (adCallback != null) adCallback.onAdFailedToShowFullScreenContent(adError);
                run(andThen);
            }
        });
        interstitial.show(activity);
    }

    /**
     * andThen may be null, and then nothing runs.
     */
    private static void run(Runnable runnable) {
        if (runnable != null) runnable.run();
    }

    public static void setPersonalizeAds(boolean personalize) {
        personalizeAds = personalize;
    }

    public static void setLocationEEAOrUnknown(boolean eeaOrUnknown) {
        locationEEAOrUnknown = eeaOrUnknown;
    }

    /**
     * Loads a banner and puts it into the container once it has loaded; until then (and with no
     * ad at all) the container stays as it is.
     */
    public void initBanner(BannerAdsContainer container, String adUnitId) {
        // With banners off or ads skipped, no AdView is made, so the lifecycle calls below do
        // nothing.
        if (!bannerEnabled || preferences.skipAds()) {
            return;
        }
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(adUnitId);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Loaded again on every refresh of the banner; it goes in once.
                if (bannerView.getParent() == null) {
                    container.addView(bannerView);
                }
            }
        });
        // The request takes the consent flags as they are now; a later change applies only to
        // later requests.
        bannerView.loadAd(createAdRequest(activity));
    }

    /**
     * Shows the exit dialog: OK leaves the app, Cancel stays.
     */
    public void showAdsBeforeExit() {
        // The dialog always shows; only its ad is left out when exit ads are off or skipped.
        exitDialog.showDialog(exitAdsEnabled && !preferences.skipAds());
    }

    public void onPause() {
        // bannerView is null when initBanner returned early or was never called.
        if (bannerView != null) bannerView.pause();
    }

    public void onResume() {
        if (bannerView != null) bannerView.resume();
    }

    public void onDestroy() {
        if (bannerView != null) bannerView.destroy();
    }
}
