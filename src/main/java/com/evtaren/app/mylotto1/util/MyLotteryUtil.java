/*
 * Static helpers shared by the lottery screens: parsing and formatting draw dates, turning JSON
 * and XML into result objects, building the Magnum web service hash and draw number, formatting
 * prize amounts, and small view wiring. Formatters, the Gson builder and the XML persister are
 * held in ThreadLocals, so each thread lazily gets its own instance on its first get().
 * SimpleDateFormat and DecimalFormat keep mutable state and are not safe to share between threads.
 * The parsing helpers handle failure differently: parseDDMMYYYY, xmlToObject and the two
 * unwrapping JSON parsers can return null, while extractDrawDate throws.
 */
package com.evtaren.app.mylotto1.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.damacai.DamacaiPast6Results;
import com.evtaren.app.mylotto1.damacai.DamacaiPast6ResultsDeserializer;
import com.evtaren.app.mylotto1.damacai.DamacaiResult;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoLiveResult;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoLiveResultDeserializer;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoResult;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoResultDeserializer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class MyLotteryUtil {
	public static final String TAG = MyLotteryUtil.class.getSimpleName();
	/**
	 * When true, xmlToObject prints parse failures to standard error instead of the Android log.
	 */
	public static boolean unitTestMode = false;

	public static final String PRIZE_AMOUNT = "prizeAmount";
	public static final String RESULT_DRAW_DATE = "draw_date";
	public static final String RESULT_DRAW_NUM = "draw_num";
	public static final String WINNERS_TOTAL = "winnersTotal";
	public static final int NON_SUBSCRIBER_4D_LIMIT = 2;

    public static final ThreadLocal<Persister> PERSISTER =
            new ThreadLocal<Persister>() {
                @Override
                public Persister initialValue() {
                    return new Persister();
                }
            };
    public static final ThreadLocal<DecimalFormat> PRICE_FORMATTER = new ThreadLocal<DecimalFormat>() {
        @Override
        public DecimalFormat initialValue() {
            // Groups thousands and always prints two decimals, so 1234567.5 becomes 1,234,567.50.
            // There is no required integer digit, so 0.5 becomes .50.
            return new DecimalFormat("###,###,###.00");
        }
    };
    public static final ThreadLocal<GsonBuilder> BUILDER = new ThreadLocal<GsonBuilder>() {
        @Override
        public GsonBuilder initialValue() {
            // Each parse method calls create() on this per-thread builder, so every parse uses a
            // fresh Gson with these three deserializers attached.
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(SportsTotoResult.class, new SportsTotoResultDeserializer());
            builder.registerTypeAdapter(SportsTotoLiveResult.class, new SportsTotoLiveResultDeserializer());
            builder.registerTypeAdapter(DamacaiPast6Results.class, new DamacaiPast6ResultsDeserializer());
            return builder;
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DDMMYYYY_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        }};
    public static final ThreadLocal<SimpleDateFormat> SITE_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        }};
    public static final ThreadLocal<SimpleDateFormat> MAGNUM_URL_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            // Yields a four-digit year, a slash, then month and day together as four digits.
            return new SimpleDateFormat("yyyy/MMdd", Locale.US);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DISPLAY_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd MMM yyy, E", Locale.US);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> CHINESE_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            // Locale.CHINA makes the weekday field E render in Chinese next to the quoted year,
            // month and day characters.
            return new SimpleDateFormat("yyyy'年'M'月'd'日', E", Locale.CHINA);
        }
    };
    public static final ThreadLocal<SimpleDateFormat> DRAW_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        }
    };

	public static void clearText(EditText editText, View view) {
		editText.setText("");
	}

	public static String padTwoDigits(String s) {
		// Only one-character strings get a leading zero, so "7" becomes "07", while "12" and ""
		// are returned unchanged.
		return s.length() == 1 ? "0" + s: s;
	}

	public static boolean containsR(CharSequence text) {
		if (text == null) {
			return false;
		}
		return text.toString().contains("R");
	}

	/**
	 * Digests "?" followed by param and the constant, then renders the digest as an unsigned hex
	 * number. BigInteger.toString drops leading zeros, so the text is space-padded to 32
	 * characters and the spaces are turned into zeros. A digest starting with byte 0x0A therefore
	 * keeps its leading "0a".
	 */
	public static String createMagnumWebServiceHash(String param) throws NoSuchAlgorithmException {
		final String INTERMEDIATE_HASH = "YOUR_MAGNUM_INTERMEDIATE_HASH";

		// Md5("?" + params + intermediate_hash)
		String paramsPlusIntHash = String.format("?%s%s", param, INTERMEDIATE_HASH);

		MessageDigest md = MessageDigest.getInstance("MD5");

		md.update(paramsPlusIntHash.getBytes());
		BigInteger num = new BigInteger(1, md.digest());
		String hashText = num.toString(16);
		hashText = String.format("%32s", hashText);
		return hashText.replace(" ", "0");
	}

    /**
     * For the Magnum WebService API, the draw number is the date
     *
     * @param now Now
     * @return yyyyMMdd
     */
    public static int drawNum(Date now) {
		// Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900. Day
		// and month are padded to two digits, so the ninth of January ends in 0109 and a
		// four-digit year yields eight digits.
		StringBuilder dayStrBuilder = new StringBuilder();
		String dayStr;
		int date = now.getDate();
		if (date < 10) {
			dayStrBuilder.append("0");
		}
		dayStrBuilder.append(date);
		dayStr = dayStrBuilder.toString();

		String monthStr;
		int month = now.getMonth() + 1;
		if (month < 10) {
			monthStr = "0" + month;
		} else {
			monthStr = month + "";
		}
		return Integer.parseInt((now.getYear()+1900) + monthStr + dayStr);
	}

	/**
	 * Checks whether more than 1 'R' in string.
	 *
	 * @param amount CharSequence
	 * @return boolean
	 */
	public static boolean moreThan1R(CharSequence amount) {
		// Returns as soon as a second 'R' is seen, so "R1R" is true and "R12" is false. A null
		// argument throws NullPointerException at length().
		int count = 0;
		for (int i = 0, l = amount.length(); i < l; ++i) {
			char c = amount.charAt(i);
			if (c == 'R') {
				if (++count > 1) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isEmpty(String val) {
		// Null, empty and whitespace-only strings all count as empty.
		return val == null || val.trim().length() == 0;
	}

    public static void setTheme(Context context) {
        context.setTheme(R.style.Theme_Light);
    }

    public static void updateClearViewVisibility(EditText editText, ImageView imageView) {
        // INVISIBLE rather than GONE keeps the icon's layout space, so the field does not shift
        // when the icon appears.
        imageView.setVisibility((editText.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);
    }

    public static void wireupClearEditView(EditText editText, ImageView imageView) {
        // Only the click is wired here; the icon's visibility changes only through
        // updateClearViewVisibility.
        imageView.setOnClickListener(v -> clearText(editText, v));
    }

    /**
     * Set toolbar as ActionBar.
     */
    public static Toolbar setSupportToolbar(AppCompatActivity activity) {
        // Find the toolbar view inside the activity layout
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
        }
        // Null when the layout has no toolbar view, so callers must check before using it.
        return toolbar;
    }

	public static Date extractUnpaddedDrawDate(String drawDate) {
		// A one-digit day or month is zero-padded, so 1/2 becomes 01/02 before parsing. A string
		// without two slashes is passed on unchanged.
		String[] tokens = drawDate.split("/", 3);
		if (tokens.length == 3) {
			drawDate = padTwoDigits(tokens[0]) + "/" + padTwoDigits(tokens[1]) + "/" + tokens[2];
		}
		return extractDrawDate(drawDate);
	}

	public static Date extractDrawDate(String drawDate) {
		try {
			return DRAW_DATE_FORMAT.get().parse(drawDate);
		} catch (ParseException e) {
			Log.e(TAG, "Unable to parse draw date.", e);
			// Unlike parseDDMMYYYY, an unparsable draw date is fatal rather than returning null.
			throw new RuntimeException("Unable to parse draw date.");
		}
	}

    public static ArrayList<DamacaiResult> parseDamacaiPast6Results(String json) {
        // Gson returns null for null or empty input, which is checked before reading
        // recentResults.
        DamacaiPast6Results results = BUILDER.get().create().fromJson(json, DamacaiPast6Results.class);
        return (results == null) ? null : results.recentResults;
    }

    public static SportsTotoResult parseSportsTotoResult(String json) {
        return BUILDER.get().create().fromJson(json, SportsTotoResult.class);
    }

    public static SportsTotoResult parseSportsTotoLiveResult(String json) {
        // The live payload wraps the result, so only the nested result is returned.
        SportsTotoLiveResult result = BUILDER.get().create().fromJson(json, SportsTotoLiveResult.class);
        return (result == null) ? null : result.result;
    }

	// "dd/MM/yyyy"
	public static Date parseDDMMYYYY(String str) {
		try {
			// Failures return null.
			return DDMMYYYY_DATE_FORMAT.get().parse(str);
		} catch (ParseException e) {
			Log.d(TAG, "ex", e);
			return null;
		}
	}

    public static Map<String, JsonObject> mapIt(JsonArray resultsArray, String key) {
        Map<String, JsonObject> map = new HashMap<>();
        int length = resultsArray.size();
        String keyValue;
        for (int i=0; i<length; ++i) {
            JsonObject resultObj = resultsArray.get(i).getAsJsonObject();
            // An element lacking the key makes get return null and getAsString throw. A repeated
            // key value keeps only the last object with that value.
            keyValue = resultObj.get(key).getAsString();
            map.put(keyValue, resultObj);
        }
        return map;
    }

    public static String priceWithDecimal(String price) {
        // A non-numeric price throws NumberFormatException, which is not caught here.
        return PRICE_FORMATTER.get().format(Double.parseDouble(price));
    }

    public static String formatDisplayDate(Date date) {
        if (date == null) {
            return "";
        }
        Locale locale = Locale.getDefault();
        // Locale.equals needs an exact match, so only zh_CN, zh_TW and bare zh get the Chinese
        // pattern; any other locale falls back to the English one.
        return (locale.equals(Locale.CHINA) || locale.equals(Locale.TAIWAN) || locale.equals(Locale.CHINESE)) ?
                CHINESE_DATE_FORMAT.get().format(date) : DISPLAY_DATE_FORMAT.get().format(date);
    }

    public static void setAmount(TextView textView, String price) {
        if (price == null) {
            textView.setText("-");
        } else {
            // A price of "1500" shows as RM1,500.00; a null price shows a dash instead.
            textView.setText("RM" + MyLotteryUtil.priceWithDecimal(price));
        }
    }

    public static <T> T xmlToObject(Class<? extends T> clazz, String xml) {
        Serializer serializer = PERSISTER.get();
        try {
            // Passing false for strict lets the XML contain elements and attributes that have no
            // matching field in clazz.
            return serializer.read(clazz, xml, false);
        } catch (Exception e) {
            if (unitTestMode) {
                e.printStackTrace();
            } else {
                Log.e(TAG, "Unable to serialize", e);
            }
            // Any failure, whether of reading or of mapping, gives null to the caller.
            return null;
        }
    }

    /**
     * Sorts the characters by code value, so "4213" becomes "1234" and an empty string stays
     * empty.
     */
    public static String sortedNumStr(String x) {
        int length = x.length();
        int[] sorted = new int[length];
        for (int i=0; i<length; ++i) {
            sorted[i] = x.charAt(i);
        }
        Arrays.sort(sorted);
        StringBuilder sb = new StringBuilder(length);
        for (int i=0; i<length; ++i) {
            sb.append((char) sorted[i]);
        }
        return sb.toString();
    }

    public static String setToString(Set<Integer> set) {
        StringBuilder sb = new StringBuilder();
        int i=0;
        for (Integer n : set) {
            // A separator is added before every element except the first; the order is the set's
            // own iteration order.
            if (i++ != 0) {
                sb.append(", ");
            }
            sb.append(n);
        }
        return sb.toString();
    }

    public static String setToHtml(Set<Integer> set, Set<Integer> matched, Integer bonusNum) {
        StringBuilder sb = new StringBuilder();
        int i=0;
        for (Integer n : set) {
            if (i++ != 0) {
                sb.append(", ");
            }
            // Matched numbers are tested first, so a number that is both matched and the bonus
            // appears only in bold. For set 3, 7, 9 with 7 matched and bonus 9, the result is 3,
            // <b>7</b>, <b><i>9</i></b>. matched must not be null; bonusNum may be.
            if (matched.contains(n)) {
                sb.append("<b>" + n + "</b>");
            } else if (bonusNum != null && bonusNum.equals(n)) {
                sb.append("<b><i>" + n + "</i></b>");
            } else {
                sb.append(n);
            }
        }
        return sb.toString();
    }
}
