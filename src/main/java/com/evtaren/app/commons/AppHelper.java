/*
 * Static helpers for: popping the fragment back stack, creating notification channels, typed view
 * lookup, launching store, web, map and other apps' screens, and posting work to the main thread.
 * gotoMyApps and gotoWebsite catch a failed launch and show a toast instead. gotoMyApps posts its
 * toast through runOnMainThread, so it works from any thread. The class keeps no state of its own.
 */
package com.evtaren.app.commons;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentManager;

import com.evtaren.app.commons.functional.Consumer;

public final class AppHelper {

    public static final String PRIVACY_STATEMENT_COMMON_URL =
            "https://apps-blog.example/post/182493893007/privacy-policy-for-the-android-app";
    public static final String TAG = "AppHelper";

    /**
     * Pops the whole back stack.
     *
     * @param fm The fragment manager to be operated on.
     */
    public static void clearBackStack(FragmentManager fm) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. "Immediate" means the pop
        // runs synchronously before the method returns.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Does nothing below API 26. An existing channel is left untouched, so appSetting only runs
     * when the channel is first created, before it is registered. Both the channel's name and its
     * id are set to CHANNEL_ID.
     */
    public static void createNotificationChannelIfAbsent(NotificationManager mNotificationManager, final String CHANNEL_ID, Consumer<NotificationChannel> appSetting) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel == null) {
                mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
                appSetting.accept(mChannel);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View parent, @IdRes int id) {
        // T is inferred from the caller's assignment. A view of another type fails with
        // ClassCastException at that assignment, and a missing id returns null.
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Activity activity, @IdRes int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(Dialog dialog, @IdRes int id) {
        return (T) dialog.findViewById(id);
    }

    public static void finishActivityAndKillProcess(Activity activity) {
        activity.finish();
        // finish only requests the close, so the process may be killed before later lifecycle
        // callbacks such as onDestroy run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static boolean forSamsungAppStore(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String source = packageInfo.packageName;
            // Tests the app's own package name for the substring. Any failure in the lookup yields
            // false.
            return source.contains(".ssung.");
        } catch (Throwable e) {
            Log.e(TAG, "error", e);
            return false;
        }
    }

    public static void strictMode() {
    }

    public static void gotoMyApps(Context context) {
        try {
            // Throws if no installed app handles the market scheme. The catch below handles that
            // case.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Developer")));
        } catch (Throwable t) {
            runOnMainThread(context, new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(context, "Unable to access Google Play", Toast.LENGTH_SHORT).show();
                    } catch (Throwable t) {
                        Log.w(TAG, "error", t);
                    }
                }
            });
        }
    }

    public static void gotoWebsite(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Toast.makeText(context, "No app found to use for accessing the web.", Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {
                // Logs the original launch failure, not the exception from the toast.
                Log.w(TAG, "error", anfe);
            }
        }
    }

    public static boolean inMainUiThread() {
        // Also false on threads that have no looper, since myLooper then returns null.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void runOnMainThread(Context context, Runnable run) {
        // A null context drops the runnable without running it.
        if (context == null) return;
        Handler mainHandler = new Handler(context.getMainLooper());
        // Returns at once; the runnable runs later on the main thread.
        mainHandler.post(run);
    }

    public static void runOnMainThreadDelayed(Context context, long delay, Runnable run) {
        if (context == null) return;
        Handler mainHandler = new Handler(context.getMainLooper());
        // The delay is in milliseconds.
        mainHandler.postDelayed(run, delay);
    }

    public static void showPrivacyStatement(Context context) {
        gotoWebsite(context, PRIVACY_STATEMENT_COMMON_URL);
    }

    public static void startActivity(Context context, Class clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static void startApp(Context context, String packageName) {

        PackageManager manager = context.getPackageManager();
        // Returns null when the package is not installed or has no launcher activity. In that case
        // the store page for the package is opened instead.
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    "market://details?id="
                            + packageName));
        }
        // Needed because the context may not be an activity, and starting from a non-activity
        // context requires a new task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and newer the started service has to call startForeground soon after it
            // starts, or the system stops it with an error.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void viewOnMapIntent(Context context, String lat, String lng, String label) {
        // For example, lat "40.4", lng "-3.7" and label "Home" give
        // maps?q=40.4,-3.7(Home)&iwloc=A&hl=es. The pieces are joined as given.
        String uri = "http://maps.google.com/maps?q=" + lat + "," + lng + "(" + label + ")&iwloc=A&hl=es";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
