/*
 * Holds one draw's results for several games as plain strings, and is stored as an ORMLite table
 * row keyed by the numeric draw number. Each result field carries an SToto annotation with a live
 * key and a past key. SportsTotoResultDeserializer fills fields from a JSON array by their past
 * key and never reads the live keys. The draw number and date come either from the two-argument
 * constructor or from the deserializer, and both set the number through setDrawNumStr. isComplete
 * reports whether a chosen set of fields is filled, and compareTo orders results by draw number.
 */
package com.evtaren.app.mylotto1.sportstoto;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.mylotto1.core.LotteryResult;
import com.evtaren.app.mylotto1.sportstoto.anno.SToto;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.Date;

import org.simpleframework.xml.Root;

@Root
public class SportsTotoResult implements LotteryResult, Comparable<SportsTotoResult> {

    /**
     * ORMLite id column, so the parsed draw number is the row key and each stored row has its own
     * draw number. It is filled only through setDrawNumStr and never by the deserializer's
     * reflective copy, which sets only SToto-annotated String fields.
     */
    @DatabaseField(id = true)
    public int drawNum;
    /**
     * Raw draw date text as received, with drawDate as its parsed form. The parser depends on the
     * path: the constructor uses parseDate, and the deserializer uses the yyyy-MM-dd past format.
     */
    @DatabaseField
    @SToto(live="drawDate")
    public String drawDateStr;
    @DatabaseField
    public Date drawDate;
    @Override
    public Date getDrawDate() {
        return drawDate;
    }
    @Override
    public int getDrawNum() {
        return drawNum;
    }
    /**
     * True only when every listed field is non-empty by MyLotteryUtil.isEmpty. The list is the
     * third 4D prize, the tenth special and console values, both 4D jackpots, the sixth 5D prize,
     * the 6D first prize, and the sixth number and jackpot of each of the 55, 58 and 63 groups.
     * Fields that are not listed, such as firstPrize, are never checked, so a result can count as
     * complete while they are empty.
     */
    @Override
    public boolean isComplete() {
        return !MyLotteryUtil.isEmpty(thirdPrize) && !MyLotteryUtil.isEmpty(special10) && !MyLotteryUtil.isEmpty(console10)
                && !MyLotteryUtil.isEmpty(jackpotAmount1) && !MyLotteryUtil.isEmpty(jackpotAmount2)
                && !MyLotteryUtil.isEmpty(sixthPrize_5D)
                && !MyLotteryUtil.isEmpty(firstPrize_6D)
                && !MyLotteryUtil.isEmpty(num6_55) && !MyLotteryUtil.isEmpty(jackpot_55)
                && !MyLotteryUtil.isEmpty(num6_58) && !MyLotteryUtil.isEmpty(jackpot_58)
                && !MyLotteryUtil.isEmpty(num6_63) && !MyLotteryUtil.isEmpty(jackpot_63)
                ;
    }

    /**
     * Parses the date text as day, month, year; the deserializer stores past draw dates with a
     * different format instead of calling this.
     */
    public static Date parseDate(String s) {
        return MyLotteryUtil.parseDDMMYYYY(s);
    }

    /**
     * The ten console fields take keys ending 0 to 9 in the order console1 to console10, so
     * console10 uses the key ending in 9. Declaration order does not matter, because values are
     * matched by key.
     */
    @DatabaseField
    @SToto(live="d4W0", past="4W0")
    public String console1;
    @DatabaseField
    @SToto(live="d4W9", past="4W9")
    public String console10;
    @DatabaseField
    @SToto(live="d4W1", past="4W1")
    public String console2;
    @DatabaseField
    @SToto(live="d4W2", past="4W2")
    public String console3;
    @DatabaseField
    @SToto(live="d4W3", past="4W3")
    public String console4;
    @DatabaseField
    @SToto(live="d4W4", past="4W4")
    public String console5;
    @DatabaseField
    @SToto(live="d4W5", past="4W5")
    public String console6;
    @DatabaseField
    @SToto(live="d4W6", past="4W6")
    public String console7;
    @DatabaseField
    @SToto(live="d4W7", past="4W7")
    public String console8;
    @DatabaseField
    @SToto(live="d4W8", past="4W8")
    public String console9;

    /**
     * Flagged jackpot=true in the annotation, but the deserializer ignores that flag and copies
     * the text unchanged like any other field.
     */
    @DatabaseField
    @SToto(jackpot=true, live="j41", past="J4J1")
    public String jackpotAmount1;
    @DatabaseField
    @SToto(jackpot=true, live="j42",past="J4J2")
    public String jackpotAmount2;

    @DatabaseField
    @SToto(live="d51st", past="5D1st")
    public String firstPrize_5D;
    @DatabaseField
    @SToto(live="d52nd", past="5D2nd")
    public String secondPrize_5D;
    @DatabaseField
    @SToto(live="d53rd", past="5D3rd")
    public String thirdPrize_5D;
    /**
     * With an empty live key, the fourth to sixth 5D prizes can only be filled from past data; the
     * deserializer skips empty keys.
     */
    @DatabaseField
    @SToto(live="", past="5D4th")
    public String fourthPrize_5D;
    @DatabaseField
    @SToto(live="", past="5D5th")
    public String fifthPrize_5D;
    @DatabaseField
    @SToto(live="", past="5D6th")
    public String sixthPrize_5D;

    @DatabaseField
    @SToto(live="d61st", past="6D1st")
    public String firstPrize_6D;

    /**
     * Each of the 55, 58 and 63 groups is six numbers plus a jackpot, and SportsTotoTotoUiHelper
     * shows them cell by cell.
     */
    @DatabaseField
    @SToto(live="l6551", past="6551")
    public String num1_55;
    @DatabaseField
    @SToto(live="l6552", past="6552")
    public String num2_55;
    @DatabaseField
    @SToto(live="l6553", past="6553")
    public String num3_55;
    @DatabaseField
    @SToto(live="l6554", past="6554")
    public String num4_55;
    @DatabaseField
    @SToto(live="l6555", past="6555")
    public String num5_55;
    @DatabaseField
    @SToto(live="l6556", past="6556")
    public String num6_55;
    @DatabaseField
    @SToto(jackpot=true, live="j6551", past="J6551")
    public String jackpot_55;

    @DatabaseField
    @SToto(live="l6581", past="6581")
    public String num1_58;
    @DatabaseField
    @SToto(live="l6582", past="6582")
    public String num2_58;
    @DatabaseField
    @SToto(live="l6583", past="6583")
    public String num3_58;
    @DatabaseField
    @SToto(live="l6584", past="6584")
    public String num4_58;
    @DatabaseField
    @SToto(live="l6585", past="6585")
    public String num5_58;
    @DatabaseField
    @SToto(live="l6586", past="6586")
    public String num6_58;
    @DatabaseField
    @SToto(jackpot=true, live="j6581", past="J6581")
    public String jackpot_58;

    @DatabaseField
    @SToto(live="l6631", past="6631")
    public String num1_63;
    @DatabaseField
    @SToto(live="l6632", past="6632")
    public String num2_63;
    @DatabaseField
    @SToto(live="l6633", past="6633")
    public String num3_63;
    @DatabaseField
    @SToto(live="l6634", past="6634")
    public String num4_63;
    @DatabaseField
    @SToto(live="l6635", past="6635")
    public String num5_63;
    @DatabaseField
    @SToto(live="l6636", past="6636")
    public String num6_63;
    @DatabaseField
    @SToto(jackpot=true, live="j6631", past="J6631")
    public String jackpot_63;
    

    
    public SportsTotoResult() {
    }
    

    /**
     * Takes a draw number such as 1007/20 and day-month-year date text. setDrawNumStr turns the
     * number into 1007, and drawDate is whatever parseDate returns for the text. A draw number
     * whose part before the slash is not an integer throws NumberFormatException.
     */
    public SportsTotoResult(String drawNo, String drawDate) {
        setDrawNumStr(drawNo);
        drawDateStr = drawDate;
        this.drawDate = parseDate(drawDate);
    }

    @DatabaseField
    @SToto(live="d41stNum", past="4D1st")
    public String firstPrize;

    @DatabaseField
    @SToto(live="d42ndNum", past="4D2nd")
    public String secondPrize;

    @DatabaseField
    @SToto(live="d43rdNum",past="4D3rd")
    public String thirdPrize;

    /**
     * The ten specials have no live key, so only past data fills them; special10 is also one of
     * the fields isComplete requires.
     */
    @DatabaseField
    @SToto(live="", past="4S0")
    public String special1;
    @DatabaseField
    @SToto(live="", past="4S1")
    public String special2;
    @DatabaseField
    @SToto(live="", past="4S2")
    public String special3;
    @DatabaseField
    @SToto(live="", past="4S3")
    public String special4;
    @DatabaseField
    @SToto(live="", past="4S4")
    public String special5;
    @DatabaseField
    @SToto(live="", past="4S5")
    public String special6;
    @DatabaseField
    @SToto(live="", past="4S6")
    public String special7;
    @DatabaseField
    @SToto(live="", past="4S7")
    public String special8;
    @DatabaseField
    @SToto(live="", past="4S8")
    public String special9;
    @DatabaseField
    @SToto(live="", past="4S9")
    public String special10;



    /**
     * Orders by ascending draw number: 1007 against 1010 gives -3, so the earlier draw sorts
     * first. Results with equal numbers compare as 0 even if their other fields differ.
     */
    @Override
    public int compareTo(SportsTotoResult that) {
        return this.drawNum - that.drawNum;
    }

    public void updateState() {
    }

    /**
     * Raw draw number text. Set it through setDrawNumStr so that the numeric drawNum id stays in
     * step with it.
     */
    @DatabaseField
    @SToto(live="drawNo")
    public String drawNumStr;


    /**
     * Stores the text and derives the id: 1007/20 becomes 1007 through
     * SportsTotoUtil.parseDrawNum, so the stored row key changes with this call.
     */
    public void setDrawNumStr(String dn) {
        drawNumStr = dn;
        drawNum = SportsTotoUtil.parseDrawNum(dn);
    }

    /**
     * Multi-line dump grouped by game, with a line break before each group.
     */
    @Override
    public String toString() {
        return "SportsTotoResult{" +
                "drawNum=" + drawNum +
                ", drawNumStr='" + drawNumStr + '\'' +
                ", drawDateStr='" + drawDateStr + '\'' +
                ", drawDate=" + drawDate +
                ",\nfirstPrize='" + firstPrize + '\'' +
                ", secondPrize='" + secondPrize + '\'' +
                ", thirdPrize='" + thirdPrize + '\'' +
                ",\nspecial1='" + special1 + '\'' +
                ", special2='" + special2 + '\'' +
                ", special3='" + special3 + '\'' +
                ", special4='" + special4 + '\'' +
                ", special5='" + special5 + '\'' +
                ", special6='" + special6 + '\'' +
                ", special7='" + special7 + '\'' +
                ", special8='" + special8 + '\'' +
                ", special9='" + special9 + '\'' +
                ", special10='" + special10 + '\'' +
                ",\nconsole1='" + console1 + '\'' +
                ", console10='" + console10 + '\'' +
                ", console2='" + console2 + '\'' +
                ", console3='" + console3 + '\'' +
                ", console4='" + console4 + '\'' +
                ", console5='" + console5 + '\'' +
                ", console6='" + console6 + '\'' +
                ", console7='" + console7 + '\'' +
                ", console8='" + console8 + '\'' +
                ", console9='" + console9 + '\'' +
                ", jackpotAmount1='" + jackpotAmount1 + '\'' +
                ", jackpotAmount2='" + jackpotAmount2 + '\'' +
                ",\nfirstPrize_5D='" + firstPrize_5D + '\'' +
                ", secondPrize_5D='" + secondPrize_5D + '\'' +
                ", thirdPrize_5D='" + thirdPrize_5D + '\'' +
                ", fourthPrize_5D='" + fourthPrize_5D + '\'' +
                ", fifthPrize_5D='" + fifthPrize_5D + '\'' +
                ", sixthPrize_5D='" + sixthPrize_5D + '\'' +
                ",\nfirstPrize_6D='" + firstPrize_6D + '\'' +
                ",\nnum1_55='" + num1_55 + '\'' +
                ", num2_55='" + num2_55 + '\'' +
                ", num3_55='" + num3_55 + '\'' +
                ", num4_55='" + num4_55 + '\'' +
                ", num5_55='" + num5_55 + '\'' +
                ", num6_55='" + num6_55 + '\'' +
                ", jackpot_55='" + jackpot_55 + '\'' +
                ",\nnum1_58='" + num1_58 + '\'' +
                ", num2_58='" + num2_58 + '\'' +
                ", num3_58='" + num3_58 + '\'' +
                ", num4_58='" + num4_58 + '\'' +
                ", num5_58='" + num5_58 + '\'' +
                ", num6_58='" + num6_58 + '\'' +
                ", jackpot_58='" + jackpot_58 + '\'' +
                ",\nnum1_63='" + num1_63 + '\'' +
                ", num2_63='" + num2_63 + '\'' +
                ", num3_63='" + num3_63 + '\'' +
                ", num4_63='" + num4_63 + '\'' +
                ", num5_63='" + num5_63 + '\'' +
                ", num6_63='" + num6_63 + '\'' +
                ", jackpot_63='" + jackpot_63 + '\'' +
                '}';
    }
}
