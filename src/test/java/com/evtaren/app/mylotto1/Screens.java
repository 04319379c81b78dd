package com.evtaren.app.mylotto1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ResultsServer;

/**
 * What the tests and the launcher share: the results stand-in as the app's proxy, waiting for the
 * app's background work, and the texts a screen shows.
 */
public final class Screens {

    /**
     * Only static helpers, so no instances.
     */
    private Screens() {
    }

    /** Starts the results stand-in on a free port and points the app's HTTP requests at it. */
    public static ResultsServer startResultsServer() throws Exception {
        // Port 0 lets the system pick a free port; port() gives the one actually bound.
        ResultsServer server = ResultsServer.start(0);
        ResultsServer.useAsProxy(server.port());
        return server;
    }

    /** Lets network answers, background tasks and main-thread work arrive, for about two seconds. */
    public static void settle() throws InterruptedException {
        // 20 rounds of 100 ms. Background threads run in real time, but main-thread work runs only
        // when the looper is idled. Work taking longer than about two seconds is not waited for.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The colour that the action bar fades to from the one before. */
    public static int barColour(Activity activity) {
        // The casts assume a TransitionDrawable whose second layer is a LayerDrawable with a
        // ColorDrawable first. Any other background throws ClassCastException.
        TransitionDrawable fade = (TransitionDrawable) activity.findViewById(R.id.toolbar).getBackground();
        return ((ColorDrawable) ((LayerDrawable) fade.getDrawable(1)).getDrawable(0)).getColor();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides its whole subtree. The view's own parents are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
