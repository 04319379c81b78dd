package com.evtaren.app.mylotto1.damacai;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Reads {"results":[{...}, ...]}, one object per draw with drawNo, drawDate (yyyy-MM-dd), status,
 * 1st, 2nd, 3rd, starters (10), consolations (10), the jackpot amounts and their winner counts.
 */
public class DamacaiPast6ResultsDeserializer implements JsonDeserializer<DamacaiPast6Results> {

  /**
   * The service's date format, used for drawDate and for the date parameter of its URL.
   */
  public static final ThreadLocal<SimpleDateFormat> DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
    @Override
    public SimpleDateFormat initialValue() {
      // SimpleDateFormat is not thread-safe, hence one per thread. It is lenient by default, so
      // "2020-13-01" rolls over to 1 January 2021, at midnight in the device's default time zone.
      return new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
    }
  };

  /**
   * An answer without a results key fails with NullPointerException in the loop. An empty array
   * gives an empty list. Each element must be an object.
   */
  @Override
  public DamacaiPast6Results deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    DamacaiPast6Results past6Results = new DamacaiPast6Results();
    past6Results.recentResults = new ArrayList<>();

    JsonArray results = json.getAsJsonObject().getAsJsonArray("results");
    for (JsonElement element : results) {
      past6Results.recentResults.add(toResult(element.getAsJsonObject()));
    }
    return past6Results;
  }

  /**
   * Builds one draw. drawNo and drawDate are required, and a missing one throws. An unreadable
   * date becomes a JsonParseException, so Gson callers see Gson's own exception type.
   */
  public final DamacaiResult toResult(JsonObject obj) {
    Date drawDate;
    try {
      drawDate = DATE_FORMAT.get().parse(obj.get("drawDate").getAsString());
    } catch (ParseException e) {
      throw new JsonParseException("Unable to parse draw date", e);
    }
    // drawNum becomes the date's yyyyMMdd; the service's own draw number is kept as drawNumStr.
    DamacaiResult r = new DamacaiResult(obj.get("drawNo").getAsString(), drawDate);
    r.officialStatus = string(obj, "status");

    r.firstPrize = string(obj, "1st");
    r.secondPrize = string(obj, "2nd");
    r.thirdPrize = string(obj, "3rd");

    // strings always returns ten slots, so indexes 0 to 9 cannot go out of range. An entry the
    // answer lacks is null.
    String[] starters = strings(obj, "starters");
    r.starter1 = starters[0];
    r.starter2 = starters[1];
    r.starter3 = starters[2];
    r.starter4 = starters[3];
    r.starter5 = starters[4];
    r.starter6 = starters[5];
    r.starter7 = starters[6];
    r.starter8 = starters[7];
    r.starter9 = starters[8];
    r.starter10 = starters[9];

    String[] consolations = strings(obj, "consolations");
    r.console1 = consolations[0];
    r.console2 = consolations[1];
    r.console3 = consolations[2];
    r.console4 = consolations[3];
    r.console5 = consolations[4];
    r.console6 = consolations[5];
    r.console7 = consolations[6];
    r.console8 = consolations[7];
    r.console9 = consolations[8];
    r.console10 = consolations[9];

    r.jackpot_3D = string(obj, "jackpot3D");
    // A non-numeric count throws NumberFormatException instead of giving -1.
    r.winner_3D = winners(obj, "winner3D");
    r.jackpot1_1Plus3D = string(obj, "jackpot1_1Plus3D");
    r.winner1_1Plus3D = winners(obj, "winner1_1Plus3D");
    r.jackpot2_1Plus3D = string(obj, "jackpot2_1Plus3D");
    r.winner2_1Plus3D = winners(obj, "winner2_1Plus3D");
    r.dmcJackpot1 = string(obj, "dmcJackpot1");
    r.dmcJackpot2 = string(obj, "dmcJackpot2");
    return r;
  }

  /**
   * Null when the key is absent or null, which the screen shows as "-" for amounts.
   */
  public static String string(JsonObject obj, String key) {
    JsonElement e = obj.get(key);
    // A number or boolean comes back as its text, so callers always get a String or null.
    return (e == null || e.isJsonNull()) ? null : e.getAsString();
  }

  /**
   * -1 (unknown, shown blank) when the key is absent or null.
   */
  public static int winners(JsonObject obj, String key) {
    JsonElement e = obj.get(key);
    return (e == null || e.isJsonNull()) ? -1 : e.getAsInt();
  }

  /**
   * Always ten entries; missing ones stay null.
   */
  public static String[] strings(JsonObject obj, String key) {
    String[] values = new String[10];
    JsonElement e = obj.get(key);
    if (e != null && e.isJsonArray()) {
      JsonArray arr = e.getAsJsonArray();
      // Entries past the tenth are ignored, and a value that is not an array leaves all ten null.
      // A JSON null entry is not skipped: getAsString throws on it.
      for (int i = 0; i < values.length && i < arr.size(); i++) {
        values[i] = arr.get(i).getAsString();
      }
    }
    return values;
  }
}
