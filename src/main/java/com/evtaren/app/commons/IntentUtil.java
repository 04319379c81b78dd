/*
 * Launches implicit intents that dial a phone number or show a place on a map, and picks the
 * PendingIntent flag for the running API level.
 */
package com.evtaren.app.commons;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class IntentUtil {
    public static void dialNumber(Context context, String value) {
        // Only surrounding whitespace is trimmed and the number is not encoded; a null value
        // throws before any intent starts.
        String uriString = "tel:" + value.trim();
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(uriString)));
    }

    public static int pendingIntentFlag() {
        // API 21 and 22 use FLAG_UPDATE_CURRENT instead of FLAG_CANCEL_CURRENT
        return (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)?
                PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
    }

    public static void showLocation(Context context, String value) {
        // The 0,0 position with a q= query asks the map app to search for the encoded text.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(value));
        context.startActivity(new Intent(Intent.ACTION_VIEW, gmmIntentUri));
    }
}
