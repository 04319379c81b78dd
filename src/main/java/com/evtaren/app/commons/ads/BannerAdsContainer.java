package com.evtaren.app.commons.ads;

import android.view.View;

/**
 * The slot a banner ad is put into once it has loaded (BannerAdsPlaceHolder in the layouts).
 */
public interface BannerAdsContainer {
    /**
     * Called on load, only while the banner has no parent yet.
     */
    void addView(View adView);
}
