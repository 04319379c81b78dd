package com.evtaren.app.mylotto1.sportstoto;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evtaren.app.mylotto1.sportstoto.anno.SToto;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Builds the live SportsTotoResult from one JSON object that maps each live key of the SToto
 * annotations to its value, e.g. {"drawNo":"1007/20","drawDate":"2020-05-02","d41stNum":"1234",...}.
 */
public class SportsTotoLiveResultDeserializer implements JsonDeserializer<SportsTotoLiveResult> {
    public static final String TAG = SportsTotoLiveResultDeserializer.class.getSimpleName();

    @Override
    public SportsTotoLiveResult deserialize(JsonElement je, Type type, JsonDeserializationContext jdc) {
        SportsTotoResult sr = new SportsTotoResult();
        // The answer must be one JSON object; getAsJsonObject throws otherwise.
        JsonObject jo = je.getAsJsonObject();

        // Fields with an empty live key (the 4D specials, the lower 5D prizes) keep their null
        // default, as do keys missing from the object.
        for (Field f : SportsTotoResult.class.getDeclaredFields()) {
            SToto st = f.getAnnotation(SToto.class);
            if (st != null && st.live().length() > 0) {
                JsonElement v = jo.get(st.live());
                if (v != null && !v.isJsonNull()) {
                    try {
                        // Numbers arrive as their text, e.g. 1234 becomes "1234".
                        f.set(sr, v.getAsString());
                    } catch (IllegalAccessException e) {
                        Log.w(TAG, "deserialize: ", e);
                    }
                }
            }
        }
        // drawNo and drawDate came in as plain text; the draw number and date follow from them.
        sr.setDrawNumStr(sr.drawNumStr);
        sr.drawDate = SportsTotoResultDeserializer.parsePastDrawDate(sr.drawDateStr);

        SportsTotoLiveResult lr = new SportsTotoLiveResult();
        lr.result = sr;
        return lr;
    }
}
