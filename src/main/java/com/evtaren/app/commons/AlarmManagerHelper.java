/*
 * Schedules and cancels wall-clock RTC_WAKEUP alarms through one static AlarmManager that is
 * fetched on first use. cancelAlarm, scheduleExact and scheduleExactDelay call initAlarmManager
 * first, while setAlarm expects that call to have already happened. setAlarm picks the most exact
 * scheduling call the running platform offers.
 */
package com.evtaren.app.commons;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class AlarmManagerHelper {

    /**
     * Cached for the life of the process once set, and shared by all callers.
     */
    public static AlarmManager alarmManager = null;

    public static void initAlarmManager(Context context) {

        if (alarmManager == null) {
            alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setAlarm(long alarmTimeMillis, PendingIntent pendingIntent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and newer the alarm is exact and also fires while the device is idle in
            // Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTimeMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTimeMillis, pendingIntent);
        } else {
            // On the oldest platforms plain set is used.
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeMillis, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {

        initAlarmManager(context);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleExact(Context context, PendingIntent pendingIntent, long millis) {

        initAlarmManager(context);
        setAlarm(millis, pendingIntent);
    }

    public static void scheduleExactDelay(Context context, PendingIntent pendingIntent, long millis) {

        initAlarmManager(context);
        // The delay is added to the current wall-clock time. For example, 60000 fires about one
        // minute from now.
        setAlarm(System.currentTimeMillis() + millis, pendingIntent);
    }
}
