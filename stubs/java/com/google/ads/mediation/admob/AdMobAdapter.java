// Stand-in for the AdMob adapter of the Google Mobile Ads SDK (not served here): only the class
// that keys the AdMob extras bundle of an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
