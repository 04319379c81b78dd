package com.evtaren.app.commons;

import android.content.Context;
import android.content.res.Resources;

public final class DisplayUtil {

    /**
     * Height of the display in pixels, as the context's resources see it.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Divides by density and rounds, so 300 px at density 2.0 gives 150 dp.
     */
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Uses the system display density, so no context is needed.
     */
    public static int dpToPx(int dp) {
        // At density 2.75, 50 dp gives 137.5, which rounds to 138 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
