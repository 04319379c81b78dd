/*
 * Holds one Magnum 4D draw result that is read from XML by Simple XML (the @Element fields) and
 * stored by ORMLite (the @DatabaseField fields). Deserialization fills only the string fields, so
 * updateState must be called afterwards to derive drawDate from drawDateStr and drawNum from
 * DrawID; until then drawNum is 0 and drawDate is null. The static parse helpers do the same
 * conversions for callers that build a Draw directly. The list getters turn the ten special and
 * ten consolation strings into FourD values. isComplete reports whether the result is official.
 */
package com.evtaren.app.mylotto1.magnum;

import android.util.Log;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.core.LotteryResult;
import com.evtaren.app.mylotto1.model.FourD;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;

@org.simpleframework.xml.Root
public class MagnumResult implements LotteryResult, Comparable<MagnumResult> {
    public static final String TAG = MagnumResult.class.getSimpleName();

    /**
     * Primary key of the stored row, in yyyymm form, set by updateState from DrawID rather than
     * read from XML; results with the same DrawID share one key.
     */
    @DatabaseField(id = true)
    public int drawNum;

    @DatabaseField
    @Element(name = "DrawDate")
    public String drawDateStr;

    @DatabaseField
    public Date drawDate;

    @DatabaseField
    @Element
    public String FirstPrize;

    @DatabaseField
    @Element
    public String SecondPrize;

    @DatabaseField
    @Element
    public String ThirdPrize;

    @DatabaseField
    @Element
    public String Special1;

    @DatabaseField
    @Element
    public String Special2;

    @DatabaseField
    @Element
    public String Special3;

    @DatabaseField
    @Element
    public String Special4;

    @DatabaseField
    @Element
    public String Special5;

    @DatabaseField
    @Element
    public String Special6;

    @DatabaseField
    @Element
    public String Special7;

    @DatabaseField
    @Element
    public String Special8;

    @DatabaseField
    @Element
    public String Special9;

    @DatabaseField
    @Element
    public String Special10;

    @DatabaseField
    @Element
    public String Console1;

    @DatabaseField
    @Element
    public String Console2;

    @DatabaseField
    @Element
    public String Console3;

    @DatabaseField
    @Element
    public String Console4;

    @DatabaseField
    @Element
    public String Console5;

    @DatabaseField
    @Element
    public String Console6;

    @DatabaseField
    @Element
    public String Console7;

    @DatabaseField
    @Element
    public String Console8;

    @DatabaseField
    @Element
    public String Console9;

    @DatabaseField
    @Element
    public String Console10;

    /**
     * Elements from here on are optional, so a missing element leaves the field at null for
     * strings and 0 for numbers.
     */
    @DatabaseField
    @Element(required = false)
    public String Powerball1;

    @DatabaseField
    @Element(required = false)
    public String Powerball2;

    @DatabaseField
    @Element(required = false)
    public double Jackpot1Winner;

    @DatabaseField
    @Element(required = false)
    public String Jackpot1Amount;

    @DatabaseField
    @Element(required = false)
    public double Jackpot2Winner;

    @DatabaseField
    @Element(required = false)
    public String Jackpot2Amount;

    @DatabaseField
    @Element(required = false)
    public int GoldJackpot1Winner;

    @DatabaseField
    @Element(required = false)
    public String GoldJackpot1Amount;

    @DatabaseField
    @Element(required = false)
    public int GoldJackpot2Winner;

    @DatabaseField
    @Element(required = false)
    public String GoldJackpot2Amount;

    // If not "Official" element, assuming official.
    @DatabaseField
    @Element(required = false)
    private String Official;

    /**
     * Month and year text that parseDrawNum turns into drawNum.
     */
    @DatabaseField
    @Element
    public String DrawID;

    public MagnumResult() {
    }

    /**
     * The year token goes first so that the numbers sort in time order across years.
     */
    public static int parseDrawNum(String drawID) {
        // DrawID is (mm/yyyy) and convert result to yyyymm int
        // e.g.) "01/2015" -> 201501
        String tokens[] = drawID.split("/");

        // A wrong token count is only logged: with fewer than two tokens the next line throws
        // ArrayIndexOutOfBoundsException, and with more than two the extra tokens are ignored.
        if (tokens.length != 2) {
            Log.w(TAG, "unexpected length:" + tokens.length);
        }

        // Non-digit tokens make parseInt throw NumberFormatException, which reaches the caller.
        return Integer.parseInt(tokens[1] + tokens[0]);
    }

    /**
     * Expects day, month and year order, as the name of the util method indicates.
     */
    public static Date parseDrawDate(String drawDate) {
        return MyLotteryUtil.parseDDMMYYYY( drawDate );
    }

    /**
     * Builds a Draw from the raw XML strings without needing a MagnumResult instance; either parse
     * step can throw as described above.
     */
    public static Draw createMagnumDraw(String drawID, String drawDate) {
        return Draw.magnumDraw(parseDrawNum(drawID), parseDrawDate(drawDate));
    }

    public Boolean jackpot1IsWinner() {
        return true;
    }

    public Boolean jackpot2IsWinner() {
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[MagnumResult]");
        builder.append("drawNum: " + drawNum);
        builder.append(", drawID: " + DrawID);
        builder.append(", DrawDateStr: " + drawDateStr);
        builder.append(", DrawDate: " + drawDate);
        builder.append(", FirstPrize: " + FirstPrize);
        builder.append(", SecondPrize: " + SecondPrize);
        builder.append(", ThirdPrize: " + ThirdPrize);

        builder.append(", Console1: " + Console1);
        builder.append(", Console2: " + Console2);
        builder.append(", Console3: " + Console3);
        builder.append(", Console4: " + Console4);
        builder.append(", Console5: " + Console5);
        builder.append(", Console6: " + Console6);
        builder.append(", Console7: " + Console7);
        builder.append(", Console8: " + Console8);
        builder.append(", Console9: " + Console9);
        builder.append(", Console10: " + Console10);

        builder.append(", Special1: " + Special1);
        builder.append(", Special2: " + Special2);
        builder.append(", Special3: " + Special3);
        builder.append(", Special4: " + Special4);
        builder.append(", Special5: " + Special5);
        builder.append(", Special6: " + Special6);
        builder.append(", Special7: " + Special7);
        builder.append(", Special8: " + Special8);
        builder.append(", Special9: " + Special9);
        builder.append(", Special10: " + Special10);

        return builder.toString();
    }

    /**
     * Call after XML parsing and before storing or sorting, since getDrawNum, getDrawDate,
     * compareTo and the database key all read the fields set here.
     */
    public void updateState() {
        drawDate = parseDrawDate(drawDateStr);
        drawNum = parseDrawNum(DrawID);
    }

    /**
     * A null or malformed slot makes the FourD constructor throw, and the exception is swallowed,
     * so that slot is dropped. The list keeps the order Console1 to Console10 but may hold fewer
     * than ten entries, and positions can shift.
     */
    public List<FourD> getConsolationNumbers() {
        List<String> numbers = Arrays.asList(Console1, Console2, Console3, Console4,
                Console5, Console6, Console7, Console8, Console9, Console10);

        ArrayList<FourD> list = new ArrayList<FourD>();
        for (String s : numbers) {
            try {
                list.add(new FourD(s));
            } catch (Exception e) {
            }
        }

        return list;
    }

    /**
     * Same skipping rule as getConsolationNumbers, over Special1 to Special10.
     */
    public List<FourD> getSpecialNumbers() {
        List<String> numbers = Arrays.asList(Special1, Special2, Special3, Special4,
                Special5, Special6, Special7, Special8, Special9, Special10);

        ArrayList<FourD> list = new ArrayList<FourD>();
        for (String s : numbers) {
            try {
                list.add(new FourD(s));
            } catch (Exception e) {
            }
        }

        return list;
    }

    @Override
    public int getDrawNum() {
        return drawNum;
    }

    @Override
    public Date getDrawDate() {
        return drawDate;
    }

    /**
     * Missing, empty or "1" all count as official; any other value, such as "0", counts as
     * unofficial.
     */
    public boolean getOfficial() {
        return ((Official == null) ||
                (Official.equals("")) ||
                (Official.equals("1")));
    }

    public boolean isOfficial() {
        return getOfficial();
    }

    /**
     * A result counts as complete exactly when it is official.
     */
    @Override
    public boolean isComplete() {
        return isOfficial();
    }

    /**
     * Sorts by draw number, oldest first: 201501 against 201412 gives 89, so January 2015 sorts
     * after December 2014.
     */
    @Override
    public int compareTo(MagnumResult other) {
        return (drawNum - other.drawNum);
    }
}
