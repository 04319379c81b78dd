// Stand-in for the Google Mobile Ads SDK (not served here): the error every ad load of the
// stand-in ends with (AdRequest.ERROR_CODE_NO_FILL, "no fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
