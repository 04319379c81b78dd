// Stand-in for the Google Mobile Ads SDK (not served here): banner sizes; the stand-in never
// draws an ad, so a size is only a name.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Full width; 32, 50 or 90 dp high by screen height (what BannerAdsPlaceHolder reserves).
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
