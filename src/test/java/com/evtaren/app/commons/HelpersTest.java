/*
 * Checks the commons helpers under Robolectric, one test per helper group, with the shared
 * application object as their context. The timing checks allow 1000 ms either way, and the thread
 * and alarm tests drive the main looper by hand so they can see what has been posted. Tests that
 * touch process-wide state put it back: the time zone test restores the default zone and
 * System.out in a finally block, and the alarm test first clears the helper's static alarmManager
 * field so no earlier value carries over.
 */
package com.evtaren.app.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.view.TextProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * The Robolectric application, used as the context for every helper call below.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resultFutureAndOptional() throws Exception {
        ResultFuture<String> done = new ResultFuture<>();
        // Nothing has been put yet, so a timed get must time out instead of returning.
        assertThrows(TimeoutException.class, () -> done.get(10, TimeUnit.MILLISECONDS));
        // put comes from another thread while the untimed get blocks, so get must wait and then
        // return the value.
        new Thread(() -> done.put("value")).start();
        assertEquals("value", done.get());

        ResultFuture<String> failed = new ResultFuture<>();
        IOException cause = new IOException("down");
        // fail stores the cause, and get must rethrow it wrapped in ExecutionException with the
        // very same IOException as its cause.
        failed.fail(cause);
        assertSame(cause, assertThrows(ExecutionException.class, () -> failed.get(1, TimeUnit.SECONDS)).getCause());

        assertFalse(Optional.empty().isPresent());
        assertThrows(NoSuchElementException.class, () -> Optional.empty().get());
        // of rejects null outright instead of giving an empty Optional.
        assertThrows(NullPointerException.class, () -> Optional.of(null));
    }

    @Test
    public void timeZoneHelperShiftsTheWallClockAndItsMainRuns() {
        TimeZone zone = TimeZone.getDefault();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        TimeZone jakarta = TimeZone.getTimeZone("Asia/Jakarta");
        // Jakarta runs seven hours ahead of UTC with no daylight saving, so the expected shift is
        // a constant 7 × 3600000 = 25200000 ms.
        long sevenHours = 7 * 3600_000L;
        try {
            // With UTC as the default zone, converting to Jakarta must add the whole offset, so
            // the expected value is midnight plus 25200000.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            long midnight = 1797033600_000L; // 2026-12-12 00:00 UTC
            assertEquals(midnight + sevenHours, TimeZoneHelper.convertTimeToTimezone(jakarta, midnight), 1000);
            assertEquals(sevenHours, TimeZoneHelper.getTimeMsOffset(jakarta), 1000);

            // main prints to System.out, so its output is captured with auto-flush on, and the
            // finally block restores the real stream and zone even if an assertion fails.
            System.setOut(new PrintStream(printed, true));
            TimeZoneHelper.main(new String[0]);
        } finally {
            System.setOut(out);
            TimeZone.setDefault(zone);
        }
        // Lines are read by position: the first names the default zone, the third starts with
        // converted:, and the number after offset: on the fourth is about 25200000. The second
        // line is not checked.
        String[] lines = printed.toString().split("\n");
        assertEquals("default timezone: UTC", lines[0]);
        assertTrue(lines[2].startsWith("converted: "));
        assertEquals(sevenHours, Long.parseLong(lines[3].substring("offset: ".length()).trim()), 1000);
    }

    /**
     * A stream that records close instead of closing, so the test can see that forEachLine closes
     * it.
     */
    static class Stream extends ByteArrayInputStream {
        boolean closed;

        Stream(String text) {
            super(text.getBytes());
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void assetsHelperReadsLinesAndAlwaysCloses() throws Exception {
        List<String> lines = new ArrayList<>();
        // Mixed CRLF and LF endings with no final newline must still give exactly three lines,
        // with no carriage returns left in them.
        Stream in = new Stream("4D\r\n5D\n6D");
        AssetsHelper.forEachLine(in, lines::add);
        assertEquals(List.of("4D", "5D", "6D"), lines);
        assertTrue(in.closed);

        Stream failing = new Stream("x");
        // The consumer's exception must come out of forEachLine unchanged, and the stream must
        // still be closed afterwards.
        assertThrows(IllegalStateException.class, () -> AssetsHelper.forEachLine(failing, line -> {
            throw new IllegalStateException(line);
        }));
        assertTrue(failing.closed);
        // A missing asset must raise IOException rather than give null or empty text.
        assertThrows(IOException.class, () -> AssetsHelper.assetToString(app, "missing.txt"));
    }

    @Test
    public void textProgressBarTakesItsAttributes() {
        // Text, a colour string and a pixel size set as attributes must each come back as given,
        // so #ff0000 reads as Color.RED and 20px as 20.
        TextProgressBar bar = new TextProgressBar(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "Loading")
                .addAttribute(R.attr.textColor, "#ff0000")
                .addAttribute(R.attr.textSize, "20px").build());
        assertEquals("Loading", bar.getText());
        assertEquals(Color.RED, bar.getTextColor());
        assertEquals(20f, bar.getTextSize(), 0.01f);

        // With no attributes the two-argument constructor falls back to empty text, black and size
        // 18, while the one-argument constructor gives size 15.
        TextProgressBar plain = new TextProgressBar(app, Robolectric.buildAttributeSet().build());
        assertEquals("", plain.getText());
        assertEquals(Color.BLACK, plain.getTextColor());
        assertEquals(18f, plain.getTextSize(), 0.01f);
        assertEquals(15f, new TextProgressBar(app).getTextSize(), 0.01f);
    }

    @Test
    public void appHelperRulesAndFallbacks() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> configured = new ArrayList<>();
        // The configurer runs only when the channel is first created; the second call with the
        // same id finds it and leaves its description as set here.
        AppHelper.createNotificationChannelIfAbsent(manager, "results", c -> {
            configured.add(c.getId());
            c.setDescription("new draws");
        });
        AppHelper.createNotificationChannelIfAbsent(manager, "results", c -> configured.add("again"));
        NotificationChannel channel = manager.getNotificationChannel("results");
        // The channel is named after its id.
        assertEquals("results", channel.getName());
        assertEquals("new draws", channel.getDescription());
        assertEquals(List.of("results"), configured);

        List<String> ran = new ArrayList<>();
        // Neither runnable runs right away: the one with a null context is dropped, and the other
        // is posted to the main looper and runs on idle, so only main is recorded.
        AppHelper.runOnMainThread(null, () -> ran.add("null context"));
        AppHelper.runOnMainThread(app, () -> ran.add(AppHelper.inMainUiThread() ? "main" : "other"));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("main"), ran);

        // an app that is not installed opens its store page
        AppHelper.startApp(app, "com.example.none");
        // The store intent needs NEW_TASK because it is started from the application context, not
        // from an activity.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.none", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // with nothing to open a link, a toast says so
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With activity checks on, starting an intent nothing can handle throws, which the helper
        // must turn into a toast.
        shadowOf(app).checkActivities(true);
        AppHelper.gotoWebsite(activity, "https://example.com");
        assertEquals("No app found to use for accessing the web.", ShadowToast.getTextOfLatestToast());
        // Its toast appears only after the main looper idles, so this helper reports the failure
        // through a posted task.
        AppHelper.gotoMyApps(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to access Google Play", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionBarFadesFromTheLastColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Toolbar toolbar = new Toolbar(activity);
        activity.setContentView(toolbar);
        activity.setSupportActionBar(toolbar);
        ActionBarHelper helper = new ActionBarHelper(activity);

        // The first colour becomes a LayerDrawable, and the second must be a TransitionDrawable
        // that fades from that same layer to the helper's current background.
        helper.changeColor(Color.RED);
        LayerDrawable first = (LayerDrawable) toolbar.getBackground();
        helper.changeColor(Color.BLUE);
        TransitionDrawable fade = (TransitionDrawable) toolbar.getBackground();
        assertSame(first, fade.getDrawable(0));
        assertSame(helper.background, fade.getDrawable(1));
    }

    @Test
    public void alarmsAreExactWakeupsAndCanBeCancelled() {
        // Clears the helper's static field so this test's scheduling starts with no earlier value.
        AlarmManagerHelper.alarmManager = null;
        PendingIntent intent = PendingIntent.getBroadcast(app, 0, new Intent("draw"), PendingIntent.FLAG_IMMUTABLE);
        long before = System.currentTimeMillis();
        AlarmManagerHelper.scheduleExactDelay(app, intent, 60_000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());
        // The trigger time must fall between the start time plus 60000 and now plus 60000, so the
        // delay counts from the moment of the call.
        assertTrue(alarm.getTriggerAtMs() >= before + 60_000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60_000);
        // Cancelling with the same PendingIntent must leave no alarm scheduled.
        AlarmManagerHelper.cancelAlarm(app, intent);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
