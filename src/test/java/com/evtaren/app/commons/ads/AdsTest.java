/*
 * Tests the ad helpers under Robolectric, first in the whole activity with no ad ever loading,
 * then rule by rule with test subclasses of the SDK's interstitial and app-open ads. Ad and OpenAd
 * keep the full-screen callback the code under test gives them, so a test can fire dismissal
 * itself at the point it chooses. Ad and the gated actions write to one shared log, and the tests
 * check the order of its entries to see whether an action ran at once or waited for the ad to
 * close.
 */
package com.evtaren.app.commons.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evtaren.app.commons.AbstractPreferences;
import com.evtaren.app.commons.ads.admob.R;
import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.Screens;
import com.evtaren.app.mylotto1.core.MyLottoPreferences;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 15: the ads plumbing with the ads stand-in (which never has an ad), then its rules with an
 * ad of the test's own where an ad must be there.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Shared record of gated actions and Ad shows; JUnit makes a new instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> log = new ArrayList<>();

    @Test
    public void withNoAdTheAppGoesOnWithoutAds() throws Exception {
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        Screens.settle();

        // the banner, the exit dialog's ad and the interstitial were asked for; none came
        assertNotNull(activity.adsHelper.bannerView);
        // The banner view exists but was never put into ads_container, as no ad loaded.
        assertEquals(0, ((ViewGroup) activity.findViewById(com.evtaren.app.mylotto1.R.id.ads_container)).getChildCount());
        assertFalse(((AlternatingExitDialog) activity.adsHelper.exitDialog).adLoaded);
        assertNull(activity.interstitial.interstitial);
        // With no interstitial, the gated action must run at once.
        activity.showInterstitial(() -> log.add("gated action"));
        assertEquals(Arrays.asList("gated action"), log);
        activity.onBackPressed();
        // Back opens the exit dialog, whose ad slot stays hidden when no ad has loaded.
        assertEquals(View.GONE, exitAdSlot().getVisibility());
    }

    @Test
    public void exitDialogShowsItsLoadedAdUnlessAdsAreSkipped() {
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        AlternatingExitDialog exit = (AlternatingExitDialog) activity.adsHelper.exitDialog;
        exit.adLoaded = true; // as its listener does once an ad has loaded

        activity.onBackPressed();
        ViewGroup first = exitAdSlot();
        assertEquals(View.VISIBLE, first.getVisibility());
        // The loaded ad view must be moved into the slot of the dialog now showing.
        assertSame(first, exit.adView.getParent());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.onBackPressed();
        // A second back press builds a new dialog, and the same ad view must move there, leaving
        // the first slot empty, since a view can have only one parent.
        assertSame(exitAdSlot(), exit.adView.getParent());
        assertEquals(0, first.getChildCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // With ads skipped, the slot stays hidden even though an ad is loaded, and a newly built
        // activity creates no banner.
        activity.preferences.setSkipAds(true);
        activity.onBackPressed();
        assertEquals(View.GONE, exitAdSlot().getVisibility());
        assertNull(Robolectric.buildActivity(MyLottoActivity.class).setup().get().adsHelper.bannerView);
    }

    @Test
    public void intervalInterstitialWaitsFiveMinutesAndTheSharedInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyLottoPreferences preferences = MyLottoPreferences.get();
        // The load started by the constructor gets no ad once the looper idles, so the test sets
        // its own.
        IntervalInterstitial gate = new IntervalInterstitial(activity, preferences, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(gate.interstitial);

        Ad ad = new Ad();
        gate.interstitial = ad;
        // Four minutes since the last show is under five, so the action runs at once and nothing
        // is shown.
        gate.lastShownMs = System.currentTimeMillis() - 4 * 60000;
        gate.show(() -> log.add("4 minutes after the last"));
        // Six minutes is past five, so the ad is shown and the action waits for the dismiss
        // callback.
        gate.lastShownMs = System.currentTimeMillis() - 6 * 60000;
        gate.show(() -> log.add("6 minutes after the last"));
        assertEquals(Arrays.asList("4 minutes after the last", "shown"), log);
        // Dismissing runs the held action, which makes it third in the log.
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals("6 minutes after the last", log.get(2));

        // shown just now, as the preferences (shared with the app-open ad) tell
        gate.lastShownMs = 0;
        // Even with the field reset, the show just logged keeps the gate closed, so only the
        // action is added and no second shown appears.
        gate.show(() -> log.add("just after an ad"));
        assertEquals(Arrays.asList("4 minutes after the last", "shown", "6 minutes after the last", "just after an ad"), log);
    }

    @Test
    public void tooOftenCountsFromTheLaterOfShownAndClosed() {
        MyLottoPreferences preferences = MyLottoPreferences.get();
        // With nothing recorded, no interval counts as too often.
        assertFalse(AdsHelper.isShowingInterstitialTooOften(preferences, 45000));
        // A show 60 s ago is too recent for a 90 s interval but not for a 45 s one.
        preferences.editor.putLong(AbstractPreferences.LAST_INTERSTITIAL_SHOWN_MS, System.currentTimeMillis() - 60000).commit();
        assertFalse(AdsHelper.isShowingInterstitialTooOften(preferences, 45000));
        assertTrue(AdsHelper.isShowingInterstitialTooOften(preferences, 90000));
        // A close recorded just now is later than that show, and counting from it makes even 45 s
        // too often.
        preferences.setLastInterstitialCloseMs();
        assertTrue(AdsHelper.isShowingInterstitialTooOften(preferences, 45000));
    }

    @Test
    public void anAdThatFailsToShowStillLetsTheActionGoOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Ad ad = new Ad();
        ad.fails = true;
        // The callback already on the ad must still run when showing fails, and the log shows it
        // before the action.
        ad.callback = new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                log.add("the ad's own callback");
            }
        };
        AdsHelper.showInterstitial(activity, MyLottoPreferences.get(), ad, () -> log.add("action"));
        assertEquals(Arrays.asList("the ad's own callback", "action"), log);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesToTheForeground() {
        MyLottoPreferences preferences = MyLottoPreferences.get();
        // The first load finds no ad after idling, so the test sets its own below.
        AppOpenManager manager = AppOpenManager.create(RuntimeEnvironment.getApplication(), "unit", preferences);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.appOpenAd);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();

        OpenAd ad = new OpenAd();
        manager.appOpenAd = ad;
        // Starting a second activity while the app is already in front must not show the ad.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(0, ad.shown);
        // Stopping both activities puts the app in the background, and starting first again brings
        // it back and shows the ad once.
        second.pause().stop();
        first.pause().stop();
        first.start();
        assertEquals(1, ad.shown);
        // An app-open show also counts against the interstitial interval through the shared
        // preferences.
        assertTrue(AdsHelper.isShowingInterstitialTooOften(preferences, 45000));
        ad.callback.onAdDismissedFullScreenContent();
        // Once dismissed, the manager must hold no ad.
        assertNull(manager.appOpenAd);

        first.stop();
        manager.appOpenAd = ad;
        // With ads skipped, coming back to the foreground leaves the count at one.
        preferences.setSkipAds(true);
        first.start();
        assertEquals(1, ad.shown);
    }

    private static ViewGroup exitAdSlot() {
        // The latest dialog must be showing, and its ads_container from the commons ads resources
        // is returned.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.ads_container);
    }

    /** An interstitial as the SDK hands one over once loaded. */
    private class Ad extends InterstitialAd {
        /**
         * Keeps the callback set by the code under test so the test can fire dismissal by hand.
         */
        FullScreenContentCallback callback;
        boolean fails;

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // A failing ad only reports the failure; otherwise it logs shown and reports the show,
            // leaving dismissal to the test.
            if (fails) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "failed"));
            } else {
                log.add("shown");
                callback.onAdShowedFullScreenContent();
            }
        }
    }

    /** An app-open ad as the SDK hands one over once loaded. */
    private static class OpenAd extends AppOpenAd {
        FullScreenContentCallback callback;
        /**
         * Counts show calls, so a test can tell whether returning to the foreground showed the ad.
         */
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
            callback.onAdShowedFullScreenContent();
        }
    }
}
