/*
 * Checks that InitSportsTotoHelper removes stored SportsTotoDbDraw rows dated before
 * getThreeMonthsAgo and fills storage from the month result pages that ResultsServer serves. Each
 * test seeds the database through its own DatabaseHelper. It then starts the sync, either by
 * launching MyLottoActivity or by running InitSportsTotoHelper directly, and polls the row count
 * with waitForRows until the rows appear. Rows and requested page URLs are compared as sorted
 * sets, so neither the order of storing nor the order of requests matters.
 */
package com.evtaren.app.mylotto1.sportstoto;

import static org.junit.Assert.assertEquals;

import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.Screens;
import com.evtaren.app.mylotto1.util.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class SportsTotoSyncTest {

    private static final String PAGE = "http://www.sportstoto.com.my/results_past.asp?date=";
    /**
     * The rows that the served pages store, in the "drawNum yyyy-MM-dd" form that rows produces,
     * sorted by draw number.
     */
    private static final List<String> DATA_ROWS = List.of("6118/26 2026-11-29", "6119/26 2026-12-02",
            "6120/26 2026-12-05", "6121/26 2026-12-06", "6122/26 2026-12-09");

    private ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startResultsServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startPrunesOldDrawsAndStoresTheLastMonthsPages() throws Exception {
        DatabaseHelper seeding = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // One row a day before the cutoff, written and closed before the activity opens its own
        // helper.
        seeding.getSportsTotoDrawsDao().create(draw("5990/26", daysFromCutoff(-1)));
        seeding.close();

        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        Dao<SportsTotoDbDraw, String> dao = activity.getHelper().getSportsTotoDrawsDao();
        // Waits for the five data rows that the launch stores.
        waitForRows(dao, DATA_ROWS.size());

        // nothing was left after pruning, so the current month and the three before were fetched
        assertEquals(DATA_ROWS, rows(dao));
        // With no row left after pruning, the current month and the three before it were all asked
        // for.
        assertEquals(monthPages(0, -1, -2, -3), requestedPages());
    }

    @Test
    public void drawsBeforeTheCutoffArePrunedAndTenLeftNeedNoBackFill() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Dao<SportsTotoDbDraw, String> dao = helper.getSportsTotoDrawsDao();
        // One row before the cutoff, which is pruned, and ten after it, which are kept.
        dao.create(draw("5990/26", daysFromCutoff(-1)));
        for (int i = 0; i < 10; i++) {
            // "600" + i gives 6000/26 to 6009/26, which all sort before the data rows.
            dao.create(draw("600" + i + "/26", daysFromCutoff(1)));
        }

        new InitSportsTotoHelper(helper).run();
        // 10 kept rows plus 4 new ones; the pruned row is not counted.
        waitForRows(dao, 10 + 4);

        List<String> rows = rows(dao);
        assertEquals(14, rows.size());
        assertEquals("6000/26 " + day(daysFromCutoff(1)), rows.get(0));
        // Only the current month's page was asked for, and the first data row is absent.
        assertEquals(DATA_ROWS.subList(1, 5), rows.subList(10, 14));
        assertEquals(monthPages(0), requestedPages());
        helper.close();
    }

    private static Date daysFromCutoff(int days) {
        // A fresh Calendar set to the cutoff, moved by the given number of days.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(InitSportsTotoHelper.getThreeMonthsAgo());
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static SportsTotoDbDraw draw(String drawNum, Date date) {
        SportsTotoDbDraw draw = new SportsTotoDbDraw();
        draw.drawNum = drawNum;
        draw.drawDate = date;
        return draw;
    }

    /** The stored rows as "drawNum yyyy-MM-dd", by draw number. */
    private static List<String> rows(Dao<SportsTotoDbDraw, String> dao) throws Exception {
        // A TreeSet drops repeated rows and sorts them as strings, which here follows draw number
        // because every id has the form NNNN/26.
        Set<String> rows = new TreeSet<>();
        for (SportsTotoDbDraw draw : dao.queryForAll()) {
            rows.add(draw.drawNum + " " + day(draw.drawDate));
        }
        return new ArrayList<>(rows);
    }

    private static String day(Date date) {
        // Locale.US keeps the digits and format fixed whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** The month pages of the months at these offsets from now, each asked by month, day and year. */
    private static Set<String> monthPages(int... offsets) {
        // Each URL uses today's day of the month; Calendar.add lowers the day when the target
        // month is shorter, so the 31st going back into a 30-day month becomes the 30th.
        Set<String> pages = new TreeSet<>();
        for (int offset : offsets) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, offset);
            // Calendar.MONTH starts at 0, hence + 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            pages.add(PAGE + month + "/" + calendar.get(Calendar.DAY_OF_MONTH) + "/" + calendar.get(Calendar.YEAR));
        }
        return pages;
    }

    private Set<String> requestedPages() {
        Set<String> pages = new TreeSet<>();
        synchronized (server.requests) {
            for (String request : server.requests) {
                // Only page requests count, and the set makes a page asked for twice count once.
                if (request.startsWith(PAGE)) {
                    pages.add(request);
                }
            }
        }
        return pages;
    }

    /** Waits for the sync's request threads to store the rows, then a little more for strays. */
    private static void waitForRows(Dao<SportsTotoDbDraw, String> dao, long rows) throws Exception {
        // Polls up to 100 times at 100 ms, about ten seconds, and stops early once the count is
        // reached; it never fails by itself, so a shortfall shows up in the assertions that
        // follow.
        for (int i = 0; i < 100 && dao.countOf() < rows; i++) {
            Thread.sleep(100);
        }
        Screens.settle();
    }
}
