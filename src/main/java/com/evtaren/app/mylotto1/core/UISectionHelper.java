package com.evtaren.app.mylotto1.core;

import android.view.ViewGroup;

/**
 * One section of a game screen: it finds its views once, then shows a result's numbers, and is
 * shown or hidden as a whole.
 */
public interface UISectionHelper<R extends LotteryResult> {
    void show();

    void hide();

    /**
     * Finds the section's views in the fragment's root; this runs before doDisplayDrawResult.
     */
    void doCreateView(ViewGroup fragmentView);

    void doDisplayDrawResult(R result);
}
