/*
 * Wraps the default SharedPreferences for app-wide settings: interstitial ad timestamps, theme, a
 * vip flag, a skip-ads flag and a nag cycle counter. The constructor creates one editor, and every
 * setter stages its change on that shared editor. Most setters write synchronously with
 * editor.commit() and return its result, but toNagNow goes through commit(), which writes
 * asynchronously on newer platforms. Subclasses can use the public prefs and editor fields for
 * their own keys.
 */
package com.evtaren.app.commons;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

public abstract class AbstractPreferences {

    public static final String LAST_INTERSTITIAL_CLOSE_MS = "last_i_close_ms";
    public static final String LAST_INTERSTITIAL_SHOWN_MS = "last_i_shown_ms";
    public static final String PREF_THEME = "theme";

    public SharedPreferences prefs;
    /**
     * Shared by all setters, so anything staged on it by one method is written by whichever commit
     * or apply runs next.
     */
    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public AbstractPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void commit() {
        // Returns nothing either way; apply queues the write to disk and does not report whether
        // it failed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public long getLastInterstitialCloseMs() {
        // A result of 0 means the time was never recorded.
        return prefs.getLong(LAST_INTERSTITIAL_CLOSE_MS, 0);
    }

    public long getLastInterstitialShownMs() {
        return prefs.getLong(LAST_INTERSTITIAL_SHOWN_MS, 0);
    }

    public String getTheme(String defValue) {
        return prefs.getString(PREF_THEME, defValue);
    }

    public boolean getVipMode() {
        return prefs.getBoolean("vip", false);
    }

    public boolean saveVipMode(boolean vip) {
        editor.putBoolean("vip", vip);
        return editor.commit();
    }

    public boolean setLastInterstitialCloseMs() {
        editor.putLong(LAST_INTERSTITIAL_CLOSE_MS, System.currentTimeMillis());
        return editor.commit();
    }

    public boolean setLastInterstitialShownMs() {
        editor.putLong(LAST_INTERSTITIAL_SHOWN_MS, System.currentTimeMillis());
        return editor.commit();
    }

    public final boolean setSkipAds(boolean value) {
        return editor.putBoolean("pref_skip_ads", value).commit();
    }

    public final boolean skipAds() {
        return prefs.getBoolean("pref_skip_ads", false);
    }

    /**
     * Returns true on the first call and on every cycle-th call after it. Trace with cycle 3:
     * stored 0 returns true and stores 1, stored 1 returns false and stores 2, stored 2 returns
     * false and stores 0. A cycle of 1 always returns true, and a cycle of 0 throws
     * ArithmeticException.
     */
    public boolean toNagNow(int cycle) {
        int rec = prefs.getInt("pref_nag_record", 0);
        int next = (rec + 1) % cycle;
        editor.putInt("pref_nag_record", next);
        commit();
        return rec == 0;
    }
}
