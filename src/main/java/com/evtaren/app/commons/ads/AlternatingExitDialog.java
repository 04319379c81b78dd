package com.evtaren.app.commons.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Exit dialog with one banner ad, loaded once in init and moved from the previous dialog's
 * container into the new one each time the dialog is shown.
 */
public class AlternatingExitDialog extends ExitDialog {
    /**
     * Ad unit shared by the apps' exit dialogs.
     */
    public static final String SHARED_ADS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public String adUnitId;
    public AdView adView;
    public boolean adLoaded;

    public AlternatingExitDialog(Activity activity, boolean showAds, String adUnitId) {
        super(activity, showAds, null);
        this.adUnitId = adUnitId;
    }

    public static AlternatingExitDialog usingSharedAdsId(Activity activity, boolean showAds) {
        return new AlternatingExitDialog(activity, showAds, SHARED_ADS_ID);
    }

    @Override
    public boolean isAdsReady() {
        // False until the banner's first load succeeds; a failed load leaves it false.
        return adLoaded;
    }

    /**
     * Loads the ad when ads are enabled.
     */
    @Override
    public void init() {
        // Without ads no AdView is made, so adView stays null.
        if (!adsEnabled) {
            return;
        }
        adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
            }
        });
        adView.loadAd(AdsHelper.createAdRequest(activity));
    }

    @Override
    public void doShowAds(ViewGroup oldAdsContainer, RelativeLayout adsContainer) {
        // A view can have only one parent. It has to leave the old container before joining the
        // new one, or addView throws.
        if (oldAdsContainer != null) {
            oldAdsContainer.removeView(adView);
        }
        adsContainer.addView(adView);
    }
}
