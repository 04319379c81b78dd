/*
 * Restarts an activity by starting its own intent again and then finishing the running instance.
 */
package com.evtaren.app.commons;

import android.app.Activity;
import android.content.Intent;

public final class ActivityHelper {

    public static final String TAG = "ActivityHelper";

    public static void restartActivity(Activity activity) {

        Intent i = activity.getIntent();
        // This changes the intent object returned by getIntent, which the running instance also
        // uses.
        i.removeCategory(Intent.CATEGORY_LAUNCHER);
        activity.startActivity(i);
        activity.finish();
    }
}
