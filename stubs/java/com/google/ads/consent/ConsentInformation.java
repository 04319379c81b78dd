// Stand-in for the consent SDK (not served here): no consent server is asked. The location is
// what setDebugGeography last set (default: not in the EEA) and the status what setConsentStatus
// last set (default UNKNOWN); both are kept in the app's SharedPreferences file
// "mobileads_consent", like the SDK keeps its state. requestConsentInfoUpdate answers with the
// stored status, posted to the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS_NAME = "mobileads_consent";
    private static final String KEY_CONSENT_STATUS = "consent_status";
    private static final String KEY_DEBUG_GEOGRAPHY = "debug_geography";

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Ignores publisherIds and asks no server, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(getConsentStatus()));
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        prefs.edit().putString(KEY_DEBUG_GEOGRAPHY, debugGeography.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        String geography = prefs.getString(KEY_DEBUG_GEOGRAPHY, DebugGeography.DEBUG_GEOGRAPHY_DISABLED.name());
        return DebugGeography.valueOf(geography) == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString(KEY_CONSENT_STATUS, consentStatus.name()).apply();
    }
}
