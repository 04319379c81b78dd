package com.evtaren.app.commons;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeZoneHelper {

    /**
     * Convert a local time in millisecond (epoch time) to the given timezone.
     * <pre>
     * Example:
     *   - If the given timezone is Asia/Jakarta and it is 5 am in Australia/Melbourne.
     *      It means the returned epoch time corresponds to 5 am in Asia/Jakarta.
     * </pre>
     *
     * @param tz        One of the timezones returned by {@link TimeZone#getAvailableIDs()}. For example: "Asia/Jakarta" for GMT+7.
     * @param localTime Current local time in millisecond (epoch time).
     * @return whatever return {@link Calendar#getTimeInMillis()} is configured with.
     */
    public static long convertTimeToTimezone(TimeZone tz, long localTime) {
        // now you need to call getInstance with a TimeZone
        Calendar calendar = Calendar.getInstance(tz);
        // calendar now shows the wall-clock fields of localTime as seen in tz.
        calendar.setTimeInMillis(localTime);

        // now you have just millis, but this doesn't have a timezone so let's fix that
        Calendar now = new GregorianCalendar();
        // Those wall-clock fields are reapplied in the default zone, so 5:00 in tz becomes 5:00
        // local; milliseconds keep the current time's value.
        now.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        now.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        now.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        now.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        now.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        now.set(Calendar.SECOND, calendar.get(Calendar.SECOND));

        return now.getTimeInMillis();
    }


    /**
     * @param tz timezone to compare with the local time.
     * @return the difference between the millisecond given timezone and local time.
     * <pre>
     * result can be:
     *   - zero for local time.
     *   - positive meaning ahead of local time
     *   - negative meaning behind
     * </pre>
     */
    public static long getTimeMsOffset(TimeZone tz) {
        // With Jakarta at GMT+7 and a local GMT+10, the result is about -3 hours, -10,800,000 ms.
        long localMs = System.currentTimeMillis();
        return convertTimeToTimezone(tz, localMs) - localMs;
    }


    /**
     * Prints the conversion and offset for Asia/Jakarta against the default zone, for manual
     * checking.
     */
    public static void main(String[] args) {
        long now = System.currentTimeMillis();
        System.out.println("default timezone: " + TimeZone.getDefault().getID());
        System.out.println(new Date() + " | " + now);

        TimeZone toTimezone = TimeZone.getTimeZone("Asia/Jakarta");
        long converted = convertTimeToTimezone(toTimezone, now);
        System.out.println("converted: " + new Date(converted) + " | " + converted);

        System.out.println("offset: " + getTimeMsOffset(toTimezone));
    }
}
