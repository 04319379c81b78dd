/*
 * Helpers for reading draw lists and draw numbers. parseDrawDates scans results HTML with a
 * regular expression and turns each date and draw-number pair into a Draw. parseDrawNum keeps the
 * part before a slash, and pastDrawUrl builds the query address for a past date. Date formats are
 * kept per thread because SimpleDateFormat is not thread-safe.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.util.Log;

import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SportsTotoUtil {
    public static final String TAG = SportsTotoUtil.class.getSimpleName();
    public static ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public java.text.SimpleDateFormat initialValue() {
            // Matches dates in the "Jan 5, 2020" shape taken from the results HTML; the US locale
            // fixes the English month names.
            return new SimpleDateFormat("MMM d, yyyy", Locale.US);
        }
    };

    /**
     * The same yyyy-MM-dd shape parses past draw dates in the deserializer and formats the date
     * query in pastDrawUrl.
     */
    public static ThreadLocal<SimpleDateFormat> PAST_DRAW_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public java.text.SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        }
    };


    /**
     * Returns null instead of throwing when the text does not match the MMM d, yyyy shape.
     */
    public static Date parseDate(String s) {
        try {
            return DATE_FORMAT.get().parse(s);
        } catch (ParseException e) {
            Log.i(TAG, "e: "+e);
            return null;
        }
    }

    /**
     * The Draw gets a number derived from the date by MyLotteryUtil.drawNum, along with the raw
     * drawNo text. An unparsable date gives null rather than a Draw.
     */
    public static Draw createDraw(String drawNo, String dateStr) {
        Date dd = parseDate(dateStr);
        return (dd != null) ? new Draw(MyLotteryUtil.drawNum(dd), drawNo, dd): null;    
    }


    /**
     * Group 1 captures the date text from the cell's title attribute. Group 2 captures the drawNo
     * value from the popup link, stopping lazily at the first closing quote.
     */
    public static final
    Pattern DRAW_DATE_PATTERN = Pattern.compile(
            "<td title=\"(\\w+\\s+\\d{1,2},\\s+\\d{4})\" align=\"center\">" +
                    "<a href=\"javascript:void\\(0\\);\" onClick=\"window.open\\('popup_past_results.asp\\?drawNo=(.*?)'"
    );

    // attempt to parse from the passed result/url HTML
    public static ArrayList<Draw> parseDrawDates(String html) {
        // Entries come in page order. A match whose date fails to parse adds a null entry, so
        // callers must skip nulls. Each match is also printed to standard output.
        Matcher m = DRAW_DATE_PATTERN.matcher(html);
        ArrayList<Draw> dd = new ArrayList<>();
        while (m.find()) {
            dd.add(createDraw(m.group(2), m.group(1)));

            if (m.groupCount() > 1) {
                System.out.println(m.group(2) + " | " + m.group(1));
            } else {
                System.out.println(m.group(1));
            }
        }
        return dd;
    }

    // takes: 1007/20
    public static int parseDrawNum(String drawNo) {
        // In 1007/20 the slash is at index 4, giving 1007; text without a slash is parsed whole.
        int slashIx = drawNo.indexOf("/");
        return Integer.parseInt((slashIx != -1) ? drawNo.substring(0, slashIx) : drawNo);
    }
    
    public static String pastDrawUrl(Date pastDate) {
        // Appends the date, formatted as yyyy-MM-dd, as the date query parameter.
        return "http://results-api.example/api/results/recent?date=" + PAST_DRAW_DATE_FORMAT.get().format(pastDate);
    }
}
