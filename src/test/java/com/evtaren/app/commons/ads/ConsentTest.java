/*
 * Checks ad consent and interstitial setup against the real consent and ads libraries under
 * Robolectric. Each test builds a fresh DummyActivity, drives a ConsentHelper or
 * InterstitialHelper, and then reads the results from three places: the dialog that is showing,
 * the values passed to the helper's callback, and the network extras on a newly built AdRequest.
 * Dialogs are found only after the main looper has been idled, because showing them is posted
 * work.
 */
package com.evtaren.app.commons.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evtaren.app.commons.AbstractPreferences;
import com.evtaren.app.commons.ads.admob.R;
import com.evtaren.app.mylotto1.DummyActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    Activity activity;
    ConsentInformation consent;
    /**
     * Collects each value that ConsentHelper passes to its callback. JUnit makes a new instance
     * for every test, so each test starts with this list empty.
     */
    final List<Boolean> notified = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so a dialog has a live
        // window to attach to.
        activity = Robolectric.buildActivity(DummyActivity.class).setup().get();
        consent = ConsentInformation.getInstance(activity);
    }

    /** True when the next ad request asks for non-personalised ads. */
    boolean npa() {
        // A new request is built on each call, so the result reflects the consent state at that
        // moment. A missing AdMob extras bundle counts as personalised.
        AdRequest request = AdsHelper.createAdRequest(activity);
        return request.getNetworkExtrasBundle(AdMobAdapter.class) != null
                && "1".equals(request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    static Dialog shownDialog() {
        // Idling first lets any posted dialog show before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that has already been dismissed counts as no dialog, so tests can
        // assertNull after a dialog has closed.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void inEeaWithoutChoiceTheDialogAsksAndTheAnswerIsApplied() {
        // Forces the consent library to treat the device as inside the EEA.
        consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        ConsentHelper helper = new ConsentHelper(activity, "My Lotto");
        helper.onCreate(notified::add);

        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof ConsentDialog);
        assertEquals("My Lotto", ((TextView) dialog.findViewById(R.id.app_name)).getText().toString());
        // Until the user answers, the callback stays silent and requests still ask for
        // non-personalised ads.
        assertTrue(notified.isEmpty());
        assertTrue(npa());
        // back does not close it
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());

        // The Yes button closes the dialog, reports true once, stores PERSONALIZED and drops the
        // npa extra.
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true), notified);
        assertEquals(ConsentStatus.PERSONALIZED, consent.getConsentStatus());
        assertFalse(npa());

        // a later change through the dialog applies without notifying again
        helper.changeConsent();
        // changeConsent opens a new dialog, which shownDialog picks up as the latest one.
        shownDialog().findViewById(R.id.button_no).performClick();
        // The list still holds only the first answer, so the callback fires once per onCreate and
        // not on later changes.
        assertEquals(List.of(true), notified);
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        assertTrue(npa());
    }

    @Test
    public void outsideEeaTheStoredStatusIsAppliedAtOnce() {
        consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        // The status is stored before onCreate, so the helper can apply it without showing a
        // dialog.
        consent.setConsentStatus(ConsentStatus.PERSONALIZED);
        new ConsentHelper(activity, "My Lotto").onCreate(notified::add);
        assertNull(shownDialog());
        assertEquals(List.of(true), notified);

        // With UNKNOWN outside the EEA, the helper reports false and stores NON_PERSONALIZED.
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        new ConsentHelper(activity, "My Lotto").onCreate(notified::add);
        assertNull(shownDialog());
        // A second helper appends to the same list, which is why both answers appear in order.
        assertEquals(List.of(true, false), notified);
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
        // non-personalised outside the EEA still asks for ordinary ads
        assertFalse(npa());
    }

    @Test
    public void interstitialNeedsEveryFieldAndRetriesAFailedLoadOnce() {
        // The empty body gives a concrete instance so it can be passed to with().
        AbstractPreferences prefs = new AbstractPreferences(activity) {
        };
        // Each helper lacks exactly one of activity, preferences and ad id, in the same order as
        // messages.
        InterstitialHelper[] unset = {
                new InterstitialHelper(null).with(prefs).withInterstitialId("id"),
                new InterstitialHelper(activity).withInterstitialId("id"),
                new InterstitialHelper(activity).with(prefs)};
        String[] messages = {"activity not set", "pref not set", "interstitialAdsId not set"};
        for (int i = 0; i < unset.length; i++) {
            InterstitialHelper helper = unset[i];
            // loadAds must throw before any loading starts, so the close callback must never run.
            assertEquals(messages[i], assertThrows(IllegalArgumentException.class,
                    () -> helper.loadAds(() -> fail("no ad to close"))).getMessage());
        }

        InterstitialHelper helper = new InterstitialHelper(activity).with(prefs).withInterstitialId("ca-app-pub-test");
        // Clearing the log first means only this load's entries are counted.
        ShadowLog.clear();
        helper.loadAds(() -> fail("no ad to close"));
        // Idling delivers the load result callbacks, which are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(InterstitialHelper.TAG);
        // Exactly two entries are expected, and the second carries the no-fill failure. After that
        // failure the helper keeps no interstitial.
        assertEquals(2, logs.size());
        assertEquals("Failed to receive interstitial. errorCode: 3. Msg: no fill", logs.get(1).msg);
        assertNull(helper.getInterstitial());
    }
}
