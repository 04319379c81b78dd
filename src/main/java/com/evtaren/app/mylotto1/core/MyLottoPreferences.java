/*
 * Reads and writes per-game draw numbers and dates through the prefs reader and editor inherited
 * from AbstractPreferences. Each key is the game prefix followed by one of the suffix constants.
 * Setters stage their values in the editor and then call commit once, and get returns the static
 * instance that init sets.
 */
package com.evtaren.app.mylotto1.core;

import android.content.Context;

import com.evtaren.app.commons.AbstractPreferences;

import java.util.Date;

/**
 * The app's preferences. Draw state is kept per game under the game's prefix, e.g.
 * "magnum_latest_draw_num". Unset numbers read as -1 and unset dates as null.
 */
public class MyLottoPreferences extends AbstractPreferences {

    /**
     * Key suffixes; the caller's prefix goes in front, so "damacai" and LATEST_DRAW_NUM give
     * "damacai_latest_draw_num".
     */
    public static final String LAST_VIEW_DRAW_NUM = "_last_view_draw_num";
    public static final String LAST_VIEW_DRAW_DATE = "_last_view_draw_date";
    public static final String LATEST_DRAW_NUM = "_latest_draw_num";
    public static final String LATEST_DRAW_DATE = "_latest_draw_date";
    public static final String LIVE_DRAW_NUM = "_live_draw_num";

    /**
     * Null until init runs.
     */
    public static MyLottoPreferences instance;

    public MyLottoPreferences(Context context) {
        super(context);
    }

    /**
     * Called once from the application's onCreate, before any get.
     */
    public static void init(Context context) {
        instance = new MyLottoPreferences(context);
    }

    public static MyLottoPreferences get() {
        return instance;
    }

    public int getLastViewDrawNum(String prefix) {
        return prefs.getInt(prefix + LAST_VIEW_DRAW_NUM, -1);
    }

    public Date getLastViewDrawDate(String prefix) {
        return getDate(prefix + LAST_VIEW_DRAW_DATE);
    }

    public int getLatestDrawNum(String prefix) {
        return prefs.getInt(prefix + LATEST_DRAW_NUM, -1);
    }

    public Date getLatestDrawDate(String prefix) {
        return getDate(prefix + LATEST_DRAW_DATE);
    }

    public int getLiveDrawNum(String prefix) {
        return prefs.getInt(prefix + LIVE_DRAW_NUM, -1);
    }

    public void setLastViewDraw(String prefix, int drawNum, Date drawDate) {
        editor.putInt(prefix + LAST_VIEW_DRAW_NUM, drawNum);
        // Number and date are both staged in the editor before the one commit call.
        putDate(prefix + LAST_VIEW_DRAW_DATE, drawDate);
        commit();
    }

    public void setLatestDraw(String prefix, int drawNum, Date drawDate) {
        editor.putInt(prefix + LATEST_DRAW_NUM, drawNum);
        putDate(prefix + LATEST_DRAW_DATE, drawDate);
        commit();
    }

    public void setLiveDrawNum(String prefix, int drawNum) {
        editor.putInt(prefix + LIVE_DRAW_NUM, drawNum);
        commit();
    }

    /**
     * Dates are stored as epoch millis; a null date removes the key.
     */
    private Date getDate(String key) {
        // The contains check matters because getLong's default of 0 would otherwise read an unset
        // date as the epoch start rather than null.
        return prefs.contains(key) ? new Date(prefs.getLong(key, 0L)) : null;
    }

    private void putDate(String key, Date date) {
        if (date == null) {
            // Removing the key, rather than storing a marker, keeps getDate returning null for it.
            editor.remove(key);
        } else {
            editor.putLong(key, date.getTime());
        }
    }
}
