/*
 * Turns a Gson JSON array of past-result entries into one SportsTotoResult. collectFieldValues
 * first walks the array and builds a map from each entry's field name to its value. Along the way
 * it takes the draw date and number from the first entries that carry them. deserialize then walks
 * the result class by reflection and copies each map value into the String field whose SToto past
 * key names it. Fields with no past key or no matching entry stay null.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evtaren.app.mylotto1.sportstoto.anno.SToto;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SportsTotoResultDeserializer implements JsonDeserializer<SportsTotoResult> {
    public static final String TAG = SportsTotoResultDeserializer.class.getSimpleName();

    public static boolean unitTestMode = false;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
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
     * Parses with the shared yyyy-MM-dd format from SportsTotoUtil. On failure it logs and returns
     * null, which leaves drawDate null while drawDateStr still holds the text.
     */
    public static Date parsePastDrawDate(String d) {
        try {
            return SportsTotoUtil.PAST_DRAW_DATE_FORMAT.get().parse(d);
        } catch (ParseException pe) {
            Log.w(TAG, "ex", pe);
        }
        return null;
    }

    /**
     * Each entry must be an object with field, num, drawDate and drawNo members. When two entries
     * share a field name, the later value replaces the earlier one. The date and number are
     * tracked separately, so they may come from different entries; empty strings are passed over
     * until a non-empty one appears.
     */
    public final Map<String, String> collectFieldValues(SportsTotoResult r, JsonArray arr) {
        HashMap<String, String> m = new HashMap<String, String>();
        boolean gotDate = false;
        boolean gotDrawNum = false;
        for (int i = 0; i < arr.size(); i++) {
            JsonObject ajo = arr.get(i).getAsJsonObject();
            // parse the field name
            String name = ajo.get("field").getAsString();
            // parse the field value
            String value = ajo.get("num").getAsString();
            m.put(name, value);

            // take the draw date and number from the first entry that has them
            if (!gotDate) {
                String dd = ajo.get("drawDate").getAsString();
                if (dd != null && dd.length() > 0) {
                    r.drawDateStr = dd;
                    r.drawDate = parsePastDrawDate(dd);
                    gotDate = true;
                }
            }
            if (!gotDrawNum) {
                String dn = ajo.get("drawNo").getAsString();
                if (dn != null && dn.length() > 0) {
                    r.setDrawNumStr(dn);
                    gotDrawNum = true;
                }
            }
        }
        return m;
    }

    @Override
    public SportsTotoResult deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) {
        SportsTotoResult sr = new SportsTotoResult();
        // The element must be a JSON array, because any other shape fails this cast with
        // ClassCastException. The draw number and date are set here, before the field copy.
        Map<String, String> m = collectFieldValues(sr, (JsonArray) je);

        for (Field f : SportsTotoResult.class.getDeclaredFields()) {
            SToto st = f.getAnnotation(SToto.class);
            if (st != null) {
                // get the past field name
                String n = st.past();
                // An empty past key means the field does not come from past data, so it is
                // skipped. The live key is not consulted at all.
                if (n != null && n.length() > 0) {
                    // get the field value
                    String v = m.get(n);
                    if (v != null) {
                        // set the field value
                        try {
                            // The value is set as a String, which matches the type of every
                            // annotated field; the set works because those fields are public.
                            f.set(sr, v);
                        } catch (IllegalAccessException e) {
                            Log.w(TAG, "deserialize: ", e);
                        }
                    }
                }
            }
        }
        return sr;
    }

}
