/*
 * Gson deserializer that reads a two-element JSON array into SportsTotoDrawDates. Each object in
 * element 0 has drawDate in "yyyy-MM-dd" form and drawNo. createDraw turns each one into a Draw,
 * whose numeric number comes from MyLotteryUtil.drawNum applied to the parsed date. Each drawDate
 * in element 1 is parsed by parseDateWithOffsetMonth. The date formats are per-thread, because
 * SimpleDateFormat keeps mutable state.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.sportstoto.model.SportsTotoDrawDates;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SportsTotoDrawDatesDeserializer implements JsonDeserializer<SportsTotoDrawDates> {

    public static final String tag = SportsTotoDrawDatesDeserializer.class.getSimpleName();
    /**
     * When true, parseDateWithOffsetMonth prints parse errors to standard error instead of the
     * Android log.
     */
    public static boolean unitTestMode;
    public static ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        }
    };
    public static ThreadLocal<SimpleDateFormat> COMPACT_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd", Locale.UK);
        }
    };

    /**
     * Returns null when the date cannot be parsed. drawNumStr is kept as given, while the numeric
     * draw number is computed from the date.
     */
    public final Draw createDraw(String drawNumStr, String dateStr) {
        Date drawDate = parseDate(dateStr);
        Draw draw = null;

        if (drawDate != null) {
            draw = new Draw(MyLotteryUtil.drawNum(drawDate), drawNumStr, drawDate);
        }
        return draw;
    }

    /**
     * A ParseException is logged at info level and turned into null; other runtime exceptions are
     * not caught here.
     */
    public final Date parseDate(String dateStr) {
        try {
            return DATE_FORMAT.get().parse(dateStr);
        } catch (ParseException e) {
            Log.i(tag, "e: " + e);
        }
        return null;
    }

    // parses "yyyy-M-d" after lowering the month number by one
    public final Date parseDateWithOffsetMonth(String dateStr) {
        try {
            String[] dateArr = dateStr.split("-");
            // For example, "2020-03-15" gives month "2", which is padded to "02", giving
            // "20200215" and a date of 15 February 2020. A January input gives month "00", which
            // the default lenient parsing rolls back to December of the previous year.
            String month = "" + (Integer.parseInt(dateArr[1]) - 1);

            if (month.length() < 2) {
                month = "0" + month;
            }
            dateStr = dateArr[0] + month + dateArr[2];
            // Only ParseException is caught. A non-numeric month throws NumberFormatException, and
            // a string without two dashes throws ArrayIndexOutOfBoundsException; both propagate to
            // the caller of deserialize.
            return COMPACT_DATE_FORMAT.get().parse(dateStr);
        } catch (ParseException e) {
            if (unitTestMode) {
                e.printStackTrace();
            } else {
                Log.i(tag, "e: " + e);
            }
        }
        return null;
    }

    @Override
    public SportsTotoDrawDates deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        SportsTotoDrawDates sportsTotoDrawDates = new SportsTotoDrawDates();
        ArrayList<Draw> latestDraws = new ArrayList<>();
        // The root must be a JSON array with at least two elements. Otherwise the cast or get(1)
        // throws. typeOfT and context are not used.
        JsonArray jsonArray = (JsonArray) json;
        JsonArray draws = jsonArray.get(0).getAsJsonArray();
        Iterator<JsonElement> drawDatesIterator = draws.iterator();

        while (drawDatesIterator.hasNext()) {
            JsonElement drawDate = drawDatesIterator.next();
            // Each element must be an object with drawDate and drawNo present. A missing key makes
            // get return null, and getAsString then throws.
            String dateStr = drawDate.getAsJsonObject().get("drawDate").getAsString();
            String drawNum = drawDate.getAsJsonObject().get("drawNo").getAsString();
            // Draws whose date cannot be parsed are left out (createDraw gives null).
            Draw draw = createDraw(drawNum, dateStr);
            if (draw != null) latestDraws.add(draw);
        }

        List<Date> latestDrawDates = new ArrayList<>();
        // The draws of element 0 are returned; element 1 only fills latestDrawDates.
        sportsTotoDrawDates.draws = latestDraws;
        Iterator<JsonElement> latestDrawDatesIterator = jsonArray.get(1).getAsJsonArray().iterator();

        while (latestDrawDatesIterator.hasNext()) {
            JsonElement drawDate = latestDrawDatesIterator.next();
            String dateStr = drawDate.getAsJsonObject().get("drawDate").getAsString();
            Date date = parseDateWithOffsetMonth(dateStr);

            if (date != null) {
                latestDrawDates.add(date);
            }
        }

        // Sorts newest first, using reverse natural Date order.
        Collections.sort(latestDrawDates, Collections.reverseOrder());

        System.out.println("println to be removed----");
        int rowCount = 1;
        for (Date date : latestDrawDates) {
            System.out.println(rowCount + ":" + date);
            rowCount++;
        }
        return sportsTotoDrawDates;
    }
}
