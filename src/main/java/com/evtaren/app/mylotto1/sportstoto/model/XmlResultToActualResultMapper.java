/*
 * Copies one parsed draw's product blocks into a flat result object, field by field. map creates
 * the result from the draw number and date strings. It then runs one helper per product in a fixed
 * sequence. Each helper looks up its product by item name and reads categories by title. A missing
 * category yields an empty string. A short number list stops filling at the first missing index
 * and logs a warning, leaving the remaining fields untouched. A missing product makes its helper
 * throw, which ends map before the later helpers run.
 */
package com.evtaren.app.mylotto1.sportstoto.model;

import android.util.Log;

import com.evtaren.app.mylotto1.sportstoto.SportsTotoResult;

import java.util.List;

/**
 * Maps the RAW XML model {@link SportsTotoXmlResult SportsTotoXmlResult} into
 * the actual result model {@link SportsTotoResult SportsTotoResult}.
 * */
public class XmlResultToActualResultMapper {

    public static final String logTag = "XmlResultToActualResultMapper";

    /**
     * The input must be non-null and contain the 4D, 5D, 6D, 6/55, 6/58 and 6/63 products. Each
     * helper writes its own fields, so the order matters only in that a throw from an earlier
     * helper skips the later ones.
     */
    public SportsTotoResult map(SportsTotoXmlResult sportsTotoXmlResult) {

        SportsTotoResult sportsTotoResult = new SportsTotoResult(sportsTotoXmlResult.drawNumStr, sportsTotoXmlResult.dateStr);

        map4DResult(sportsTotoXmlResult, sportsTotoResult);
        map5DResult(sportsTotoXmlResult, sportsTotoResult);
        map6DResult(sportsTotoXmlResult, sportsTotoResult);
        map6of55Result(sportsTotoXmlResult, sportsTotoResult);
        map6of58Result(sportsTotoXmlResult, sportsTotoResult);
        map6of63Result(sportsTotoXmlResult, sportsTotoResult);

        return sportsTotoResult;
    }

    /**
     * Fills the 4D prize fields from single-number categories, and the ten special and ten
     * consolation fields from list categories. Jackpot and Jackpot2 each take only the first entry
     * of their category.
     */
    public void map4DResult(SportsTotoXmlResult sportsTotoXmlResult, SportsTotoResult sportsTotoResult) {
        Product product_4D = sportsTotoXmlResult.getProduct("4D");

        sportsTotoResult.firstPrize = product_4D.getNumber("1st");
        sportsTotoResult.secondPrize = product_4D.getNumber("2nd");
        sportsTotoResult.thirdPrize = product_4D.getNumber("3rd");

        sportsTotoResult.jackpotAmount1 = product_4D.getNumber("Jackpot");
        sportsTotoResult.jackpotAmount2 = product_4D.getNumber("Jackpot2");

        List<String> special_4D = product_4D.getNumbers("Special");
        // Example: a Special list of 7 entries sets special1 to special7, then get(7) throws
        // IndexOutOfBoundsException. The exception is caught and logged, so special8 to special10
        // keep their prior values. A missing category gives an empty list, so get(0) fails at
        // once.
        try {
            sportsTotoResult.special1 = special_4D.get(0);
            sportsTotoResult.special2 = special_4D.get(1);
            sportsTotoResult.special3 = special_4D.get(2);
            sportsTotoResult.special4 = special_4D.get(3);
            sportsTotoResult.special5 = special_4D.get(4);
            sportsTotoResult.special6 = special_4D.get(5);
            sportsTotoResult.special7 = special_4D.get(6);
            sportsTotoResult.special8 = special_4D.get(7);
            sportsTotoResult.special9 = special_4D.get(8);
            sportsTotoResult.special10 = special_4D.get(9);
        } catch (Exception e) {
            Log.w(logTag, "error");
        }

        // The Consolation list fills console1 to console10 in order, with the same partial-fill
        // behavior as the special block above.
        List<String> console_4D = product_4D.getNumbers("Consolation");
        try {
            sportsTotoResult.console1 = console_4D.get(0);
            sportsTotoResult.console2 = console_4D.get(1);
            sportsTotoResult.console3 = console_4D.get(2);
            sportsTotoResult.console4 = console_4D.get(3);
            sportsTotoResult.console5 = console_4D.get(4);
            sportsTotoResult.console6 = console_4D.get(5);
            sportsTotoResult.console7 = console_4D.get(6);
            sportsTotoResult.console8 = console_4D.get(7);
            sportsTotoResult.console9 = console_4D.get(8);
            sportsTotoResult.console10 = console_4D.get(9);
        } catch (Exception e) {
            Log.w(logTag, "error");
        }
    }

    /**
     * Reads six single-number prize categories; each absent title becomes an empty string rather
     * than an error.
     */
    public final void map5DResult(SportsTotoXmlResult sportsTotoXmlResult, SportsTotoResult sportsTotoResult) {
        Product product_5D = sportsTotoXmlResult.getProduct("5D");

        sportsTotoResult.firstPrize_5D = product_5D.getNumber("1st");
        sportsTotoResult.secondPrize_5D = product_5D.getNumber("2nd");
        sportsTotoResult.thirdPrize_5D = product_5D.getNumber("3rd");
        sportsTotoResult.fourthPrize_5D = product_5D.getNumber("4th");
        sportsTotoResult.fifthPrize_5D = product_5D.getNumber("5th");
        sportsTotoResult.sixthPrize_5D = product_5D.getNumber("6th");
    }

    /**
     * Only the first prize is mapped for 6D.
     */
    public final void map6DResult(SportsTotoXmlResult sportsTotoXmlResult, SportsTotoResult sportsTotoResult) {
        Product product_6D = sportsTotoXmlResult.getProduct("6D");

        sportsTotoResult.firstPrize_6D = product_6D.getNumber("1st");
    }

    /**
     * The six drawn numbers come from the 1st category as a list, while Jackpot uses only its
     * first entry. Fewer than six numbers leaves the trailing fields unset after a logged warning.
     */
    public final void map6of55Result(SportsTotoXmlResult sportsTotoXmlResult, SportsTotoResult sportsTotoResult) {
        Product product_55 = sportsTotoXmlResult.getProduct("6/55");

        sportsTotoResult.jackpot_55 = product_55.getNumber("Jackpot");
        List<String> numbers_55 = product_55.getNumbers("1st");

        try {
            sportsTotoResult.num1_55 = numbers_55.get(0);
            sportsTotoResult.num2_55 = numbers_55.get(1);
            sportsTotoResult.num3_55 = numbers_55.get(2);
            sportsTotoResult.num4_55 = numbers_55.get(3);
            sportsTotoResult.num5_55 = numbers_55.get(4);
            sportsTotoResult.num6_55 = numbers_55.get(5);
        } catch (Exception e) {
            Log.w(logTag, "error");
        }
    }

    /**
     * Same shape as map6of55Result, applied to the 6/58 product and its fields.
     */
    public final void map6of58Result(SportsTotoXmlResult sportsTotoXmlResult, SportsTotoResult sportsTotoResult) {
        Product product_58 = sportsTotoXmlResult.getProduct("6/58");

        sportsTotoResult.jackpot_58 = product_58.getNumber("Jackpot");
        List<String> numbers_58 = product_58.getNumbers("1st");

        try {
            sportsTotoResult.num1_58 = numbers_58.get(0);
            sportsTotoResult.num2_58 = numbers_58.get(1);
            sportsTotoResult.num3_58 = numbers_58.get(2);
            sportsTotoResult.num4_58 = numbers_58.get(3);
            sportsTotoResult.num5_58 = numbers_58.get(4);
            sportsTotoResult.num6_58 = numbers_58.get(5);
        } catch (Exception e) {
            Log.w(logTag, "error");
        }
    }

    /**
     * Same shape as map6of55Result, applied to the 6/63 product and its fields.
     */
    public final void map6of63Result(SportsTotoXmlResult sportsTotoXmlResult, SportsTotoResult sportsTotoResult) {
        Product product_63 = sportsTotoXmlResult.getProduct("6/63");

        sportsTotoResult.jackpot_63 = product_63.getNumber("Jackpot");
        List<String> numbers_63 = product_63.getNumbers("1st");

        try {
            sportsTotoResult.num1_63 = numbers_63.get(0);
            sportsTotoResult.num2_63 = numbers_63.get(1);
            sportsTotoResult.num3_63 = numbers_63.get(2);
            sportsTotoResult.num4_63 = numbers_63.get(3);
            sportsTotoResult.num5_63 = numbers_63.get(4);
            sportsTotoResult.num6_63 = numbers_63.get(5);
        } catch (Exception e) {
            Log.w(logTag, "error");
        }
    }

}
