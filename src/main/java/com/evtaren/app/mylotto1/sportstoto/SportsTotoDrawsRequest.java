/*
 * Downloads one month of Sports Toto past-results HTML, scrapes draw dates and numbers from it
 * with a regex, and upserts them as SportsTotoDbDraw rows. requestDrawsForMonth starts a new
 * thread for each call, which runs requestDrawInfoSafely. That method creates an instance and logs
 * any exception from requestDrawInfo. requestDrawInfo builds the URL for the month, fetches it
 * synchronously with the shared client, and hands the body to parseDrawDate. parseDrawDate saves
 * every match inside one DAO batch.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.evtaren.app.mylotto1.util.DatabaseHelper;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SportsTotoDrawsRequest {

    public static final String tag = SportsTotoDrawsRequest.class.getSimpleName();
    /**
     * Group 1 captures the date in the title attribute, such as "Jan 5, 2020". Group 2 lazily
     * captures the drawNo query value, up to the next single quote.
     */
    public static final Pattern drawPattern = Pattern.compile("<td title=\"(\\w+\\s+\\d{1,2},\\s+\\d{4})\" align=\"center\"><a href=\"javascript:void\\(0\\);\" onClick=\"window.open\\('popup_past_results.asp\\?drawNo=(.*?)'");
    public static final OkHttpClient httpClient = new OkHttpClient();
    public static ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MMM d, yyyy", Locale.UK);
        }
    };
    public static ThreadLocal<SimpleDateFormat> OUT_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.UK);
        }
    };
    public static ThreadLocal<SimpleDateFormat> REQ_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.UK);
        }
    };
    public final DatabaseHelper databaseHelper;

    public SportsTotoDrawsRequest(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * createOrUpdate works on the drawNumStr id, so fetching the same month again overwrites rows
     * instead of duplicating them. The empty string is returned only because callBatchTasks takes
     * a Callable that must return a value.
     */
    public static String saveDraws(ArrayList<SportsTotoDbDraw> sportsTotoDbDraws, Dao<SportsTotoDbDraw, String> dao) throws SQLException {
        Iterator<SportsTotoDbDraw> sportsTotoDrawIterator = sportsTotoDbDraws.iterator();

        while (sportsTotoDrawIterator.hasNext()) {
            SportsTotoDbDraw sportsTotoDbDraw = sportsTotoDrawIterator.next();
            dao.createOrUpdate(sportsTotoDbDraw);
        }
        return "";
    }

    public static void requestDrawInfoSafely(DatabaseHelper databaseHelper, int offsetMonth) {
        SportsTotoDrawsRequest sportsTotoDrawsRequest = new SportsTotoDrawsRequest(databaseHelper);

        try {
            sportsTotoDrawsRequest.requestDrawInfo(offsetMonth);
        } catch (Exception e) {
            Log.e(tag, "error", e);
        }
    }

    /**
     * offsetMonth 0 means the current month and -1 the previous month. Months run on separate
     * threads, with no ordering between them.
     */
    public static void requestDrawsForMonth(DatabaseHelper databaseHelper, int offsetMonth) {
        new Thread(() -> requestDrawInfoSafely(databaseHelper, offsetMonth)).start();
    }

    public final String buildDrawUrl(int offsetMonth) {
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.add(Calendar.MONTH, offsetMonth);

        // Calendar.MONTH is zero-based, hence the +1. The parts are unpadded in month/day/year
        // order, so an offset of -1 on 15 March 2020 gives "date=2/15/2020".
        return "http://www.sportstoto.com.my/results_past.asp?date=" + String.format("%s/%s/%s", (calendarInstance.get(Calendar.MONTH) + 1), calendarInstance.get(Calendar.DAY_OF_MONTH), calendarInstance.get(Calendar.YEAR));
    }

    public void parseDrawDate(String sportsTotoDrawDateResponses) throws Exception {
        Matcher drawInfoMatcher = drawPattern.matcher(sportsTotoDrawDateResponses);
        ArrayList<SportsTotoDbDraw> sportsTotoDbDraws = new ArrayList<>();

        while (drawInfoMatcher.find()) {
            // The SportsTotoDbDraw constructor parses group 1 as "MMM d, yyyy". One bad date
            // throws ParseException before anything is saved, so the whole page is dropped.
            sportsTotoDbDraws.add(new SportsTotoDbDraw(drawInfoMatcher.group(2), drawInfoMatcher.group(1)));
        }

        Dao<SportsTotoDbDraw, String> sportsTotoDrawsDao = this.databaseHelper.getSportsTotoDrawsDao();
        sportsTotoDrawsDao.callBatchTasks(() -> SportsTotoDrawsRequest.saveDraws(sportsTotoDbDraws, sportsTotoDrawsDao));
    }

    public void requestDrawInfo(int offsetMonth) throws Exception {
        String drawUrl = buildDrawUrl(offsetMonth);
        Request request = new Request.Builder()
                .url(drawUrl)
                .build();

        // execute blocks until the response arrives, which is why callers run this method on a
        // worker thread. string() reads the body fully and closes it. The failure branch closes
        // the response itself before throwing.
        Response response = httpClient.newCall(request).execute();
        if (response.isSuccessful()) {
            parseDrawDate(response.body().string());
        } else {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
    }
}
