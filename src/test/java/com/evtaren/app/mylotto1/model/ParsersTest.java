/*
 * Checks the app's XML and JSON readers and its helper functions in model, sportstoto and util,
 * along with MagnumFavAdapter and FourDTextView, under Robolectric and without a network.
 * Documents are built inline with el, category and lotto, so each test shows exactly what it feeds
 * to xmlToObject, the mapper or the parsers. day builds the expected Dates at local midnight from
 * a month that starts at 1. Tests share no fields; the only global state they touch is the default
 * Locale, which dateHelpers restores in a finally block.
 */
package com.evtaren.app.mylotto1.model;

import static com.evtaren.app.mylotto1.util.MyLotteryUtil.xmlToObject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.magnum.MagnumFav;
import com.evtaren.app.mylotto1.magnum.MagnumFavAdapter;
import com.evtaren.app.mylotto1.model.xml.DidIWin;
import com.evtaren.app.mylotto1.model.xml.DrawDates;
import com.evtaren.app.mylotto1.model.xml.JackpotAmount;
import com.evtaren.app.mylotto1.model.xml.LiveDraw;
import com.evtaren.app.mylotto1.model.xml.PastDrawDates;
import com.evtaren.app.mylotto1.model.xml.SpecialDraw;
import com.evtaren.app.mylotto1.model.xml.WinningHistory;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoDrawDatesDeserializer;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoResult;
import com.evtaren.app.mylotto1.sportstoto.model.SportsTotoDrawDates;
import com.evtaren.app.mylotto1.sportstoto.model.SportsTotoXmlResult;
import com.evtaren.app.mylotto1.sportstoto.model.XmlResultToActualResultMapper;
import com.evtaren.app.mylotto1.sportstoto.old.SportsTotoDrawListParser;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;
import com.evtaren.app.mylotto1.view.FourDTextView;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * The text is joined by string concatenation, so numbers become their decimal text and nothing
     * is escaped.
     */
    static String el(String name, Object text) {
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /**
     * GregorianCalendar counts months from 0, hence m - 1; the time is midnight in the default
     * time zone.
     */
    static Date day(int y, int m, int d) {
        return new GregorianCalendar(y, m - 1, d).getTime();
    }

    @Test
    public void xmlModelsReadTheirDocuments() {
        String draw = el("DrawDate", "09/12/2026") + el("DrawID", "5123/26");
        // The second Draw leaves out Official.
        PastDrawDates past = xmlToObject(PastDrawDates.class, "<PastDrawDates>"
                + el("Draw", draw + el("Official", 1) + el("SpecialDraw", 0))
                + el("Draw", el("DrawDate", "06/12/2026") + el("DrawID", "5122/26") + el("SpecialDraw", 1))
                + "</PastDrawDates>");
        // toString lists each draw as its id, then its date.
        assertEquals("[5123/26 09/12/2026, 5122/26 06/12/2026]", past.toString());
        assertEquals(1, past.draws.get(0).getOfficial());
        // An absent Official reads as 0.
        assertEquals(0, past.draws.get(1).getOfficial());

        // This model's toString puts the date before the id, the reverse of PastDrawDates.
        assertEquals("[DrawDatesDraw(09/12/2026 5123/26)]",
                xmlToObject(DrawDates.class, el("DrawDates", el("Draw", draw))).toString());
        assertEquals("2026-12-01", xmlToObject(SpecialDraw.class, el("SpecialDraw",
                draw + el("DrawStartSellingDate", "2026-12-01"))).getDrawStartSellingDate());
        assertEquals("5123/26", xmlToObject(WinningHistory.class, el("WinningHistory",
                el("Drawn", draw + el("PrizeType", "1st")))).getDraws().get(0).getDrawID());

        // "(mBox)" and spaces are stripped; a draw without numbers has none
        DidIWin won = xmlToObject(DidIWin.class, el("DidIWin", el("Draw", draw
                + el("WinningNumber", el("Number", "1234 (mBox)") + el("PrizeType", "1st"))
                + el("WinningNumber", el("Number", " 5678 ") + el("PrizeType", "Special")))
                + el("Draw", draw)));
        assertEquals(Arrays.asList("1234", "5678"), won.getDraws().get(0).getNormalizedWinningNumbers());
        // A Draw with no WinningNumber has size 0 and gives an empty list, not null.
        assertEquals(0, won.getDraws().get(1).getWinningNumbersSize());
        assertEquals(List.of(), won.getDraws().get(1).getNormalizedWinningNumbers());

        // gold jackpots are optional, and count only when both are there
        String jackpots = draw + el("DateUpdate", "x") + el("Jackpot1", 100) + el("Jackpot2", 200);
        // Appends an optional gold part to the same base document.
        Function<String, JackpotAmount> jackpot = gold -> xmlToObject(JackpotAmount.class, el("JackpotAmount", jackpots + gold));
        assertFalse(jackpot.apply("").hasGold());
        // GoldJackpot2 on its own is not enough for hasGold.
        assertFalse(jackpot.apply(el("GoldJackpot2", 400)).hasGold());
        assertTrue(jackpot.apply(el("GoldJackpot1", 300) + el("GoldJackpot2", 400)).hasGold());

        // live consolations: an empty one is a gap, a malformed one is left out
        StringBuilder live = new StringBuilder(draw + el("DateCreated", "x"));
        // S01 to S13 hold placeholders, since this check only reads consolations.
        for (int i = 1; i <= 13; i++) live.append(el(String.format("S%02d", i), "----"));
        // C01 is valid, C02 is blank and C03 has only two digits.
        live.append(el("C01", "1234")).append(el("C02", " ")).append(el("C03", "12"));
        // C04 to C10 become "000" followed by i % 10, so they run from "0004" to "0009", and C10
        // gives "0000".
        for (int i = 4; i <= 10; i++) live.append(el(String.format("C%02d", i), "000" + i % 10));
        live.append(el("T1", "A") + el("T2", "B") + el("T3", "C") + el("Stage", 2) + el("NewBall", 3)
                + el("NoOf4Ds", 23) + el("Caption", "Drawing"));
        List<FourD> cons = xmlToObject(LiveDraw.class, el("LiveDraw", live)).getConsolationNumbers();
        // Ten consolations less the malformed C03 leave 9. The blank C02 stays as null at index 1,
        // and index 2 is C04 because C03 was dropped.
        assertEquals(9, cons.size());
        assertEquals(new FourD("1234"), cons.get(0));
        assertNull(cons.get(1));
        assertEquals(new FourD("0004"), cons.get(2));

        // broken or incomplete documents give null
        assertNull(xmlToObject(PastDrawDates.class, "<PastDrawDates><Draw>"));
        // SpecialDraw without DrawStartSellingDate gives null, not a partly filled object.
        assertNull(xmlToObject(SpecialDraw.class, el("SpecialDraw", draw)));
    }

    /**
     * Builds a category with the title attribute and one num child for each value, in the order
     * given.
     */
    static String category(String title, String... nums) {
        StringBuilder sb = new StringBuilder("<category title=\"" + title + "\">");
        for (String n : nums) sb.append(el("num", n));
        return sb.append("</category>").toString();
    }

    /**
     * A lotto product whose first prize is split on spaces, so "1 2 3 4 5 6" becomes six num
     * elements.
     */
    static String lotto(String item, String jackpot, String first) {
        return el("product", el("item", item) + category("Jackpot", jackpot) + category("1st", first.split(" ")));
    }

    @Test
    public void sportsTotoXmlResultMapsToTheResult() {
        String[] cons = "0001 0002 0003 0004 0005 0006 0007 0008 0009 0010".split(" ");
        String xml = "<results>" + el("drawno", "5123/26") + el("date", "09/12/2026")
                + el("product", el("item", "4D") + category("1st", "1234") + category("2nd", "5678")
                        + category("3rd", "9012") + category("Jackpot", "3000000.00")
                        + category("Special", "1111", "2222", "3333") + category("Consolation", cons))
                + el("product", el("item", "5D") + category("1st", "12345") + category("6th", "2345"))
                + el("product", el("item", "6D") + category("1st", "123456"))
                + lotto("6/55", "5000000.00", "1 2 3 4 5 6") + lotto("6/58", "8000000.00", "7 8 9 10 11 12")
                + lotto("6/63", "30000000.00", "13 14 15 16 17 63") + "</results>";
        SportsTotoResult result = new XmlResultToActualResultMapper()
                .map(xmlToObject(SportsTotoXmlResult.class, xml));

        assertEquals(day(2026, 12, 9), result.drawDate);
        // drawNum keeps only the part of "5123/26" before the slash, unlike MagnumResult, which
        // puts the year in front.
        assertEquals("5123 1234 5678 9012", String.join(" ", "" + result.drawNum, result.firstPrize,
                result.secondPrize, result.thirdPrize));
        // a missing category gives "", a short list fills the first fields only
        assertEquals("3000000.00||3333|null|0001|0010", String.join("|", result.jackpotAmount1,
                result.jackpotAmount2, result.special3, result.special4, result.console1, result.console10));
        // The 5D product has only 1st and 6th, so secondPrize_5D is "".
        assertEquals("12345||2345|123456", String.join("|", result.firstPrize_5D, result.secondPrize_5D,
                result.sixthPrize_5D, result.firstPrize_6D));
        // num1 and num6 are the first and last of the six 1st numbers.
        assertEquals("5000000.00 1 6", String.join(" ", result.jackpot_55, result.num1_55, result.num6_55));
        assertEquals("8000000.00 7 12", String.join(" ", result.jackpot_58, result.num1_58, result.num6_58));
        assertEquals("30000000.00 13 63", String.join(" ", result.jackpot_63, result.num1_63, result.num6_63));
    }

    @Test
    public void sportsTotoDrawListAndDrawDates() throws Exception {
        // The text after the closing draws tag must be ignored by the parser.
        String list = "<draws>"
                + el("draw", el("drawno", "5123/26") + el("date", "09/12/2026") + el("product", "4D"))
                + el("draw", el("drawno", "5122/26") + el("date", "06/12/2026") + el("product", "4D") + el("product", "5D"))
                + "</draws></xml><p>rest of the page";
        // The two draw elements give three draws, because the second one has two products.
        List<Draw> draws = SportsTotoDrawListParser.parse(list);
        assertEquals(3, draws.size());
        assertEquals(5123, draws.get(0).drawNum);
        assertEquals(day(2026, 12, 9), draws.get(0).drawDate);
        // each product closing makes a draw of the latest number and date
        assertEquals("5122/26", draws.get(2).drawNumText);
        assertEquals(day(2026, 12, 6), draws.get(2).drawDate);

        SportsTotoDrawDates dates = new GsonBuilder()
                .registerTypeAdapter(SportsTotoDrawDates.class, new SportsTotoDrawDatesDeserializer()).create()
                .fromJson("[[{\"drawDate\":\"2026-12-09\",\"drawNo\":\"5123/26\"},"
                        + "{\"drawDate\":\"09.12.2026\",\"drawNo\":\"5124/26\"},"
                        + "{\"drawDate\":\"2026-12-06\",\"drawNo\":\"5122/26\"}],"
                        + "[{\"drawDate\":\"2026-12-9\"}]]", SportsTotoDrawDates.class);
        // unreadable dates are left out
        assertEquals(2, dates.draws.size());
        // The JSON reader numbers a draw as year*10000 + month*100 + day, unlike the list parser's
        // 5123.
        assertEquals(20261209, dates.draws.get(0).drawNum);
        // The two draws kept are the first and third entries of the first array.
        assertEquals("5122/26", dates.draws.get(1).drawNumText);
        assertEquals(day(2026, 12, 6), dates.draws.get(1).drawDate);
    }

    @Test
    public void dateHelpers() {
        // The draw number is year*10000 + month*100 + day.
        assertEquals(20260305, MyLotteryUtil.drawNum(day(2026, 3, 5)));
        assertEquals(20261212, MyLotteryUtil.drawNum(day(2026, 12, 12)));
        // day first; one-digit parts are padded
        assertEquals(day(2026, 3, 5), MyLotteryUtil.extractUnpaddedDrawDate("5/3/2026"));
        assertEquals(day(2026, 3, 5), MyLotteryUtil.parseDDMMYYYY("05/03/2026"));
        // For the same wrong format, parseDDMMYYYY returns null while extractDrawDate throws.
        assertNull(MyLotteryUtil.parseDDMMYYYY("2026-03-05"));
        assertEquals("Unable to parse draw date.",
                assertThrows(RuntimeException.class, () -> MyLotteryUtil.extractDrawDate("2026-03-05")).getMessage());
        // Locale.setDefault is global for the JVM, so the old value is saved and put back in
        // finally, keeping later tests on their own locale.
        Locale locale = Locale.getDefault();
        try {
            // A null date formats as "", with no exception.
            assertEquals("", MyLotteryUtil.formatDisplayDate(null));
            Locale.setDefault(Locale.UK);
            assertEquals("05 Mar 2026, Thu", MyLotteryUtil.formatDisplayDate(day(2026, 3, 5)));
            Locale.setDefault(Locale.CHINA);
            // Only the text before the weekday is checked in this locale.
            assertTrue(MyLotteryUtil.formatDisplayDate(day(2026, 3, 5)).startsWith("2026年3月5日, "));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void numberHelpers() throws Exception {
        assertTrue(MyLotteryUtil.containsR("12R4"));
        // null is accepted and gives false.
        assertFalse(MyLotteryUtil.containsR(null));
        // One R is false and two are true.
        assertFalse(MyLotteryUtil.moreThan1R("12R4"));
        assertTrue(MyLotteryUtil.moreThan1R("R2R4"));
        // The digits are sorted ascending, and the leading zero is kept as a character.
        assertEquals("0123", MyLotteryUtil.sortedNumStr("3120"));
        // Thousands are grouped, and one decimal place is padded to two.
        assertEquals("1,234,567.50", MyLotteryUtil.priceWithDecimal("1234567.5"));
        Set<Integer> set = new TreeSet<>(Arrays.asList(9, 3, 5));
        // Members of the second set are bold, the single third value is bold and italic, and the
        // rest are plain, joined with ", " in the set's order.
        assertEquals("<b>3</b>, <b><i>5</i></b>, 9", MyLotteryUtil.setToHtml(set, Set.of(3), 5));
        // leading zeros of the hash are kept
        assertEquals("00fea1cebf12be55beb6eda413c7c494", MyLotteryUtil.createMagnumWebServiceHash("drawDate=202613"));

        // toString pads to four digits, and the two constructors give equal objects for the same
        // value.
        assertEquals("0007", new FourD(7).toString());
        assertEquals(new FourD("0123"), new FourD(123));
        assertTrue(FourD.isValid4D(FourD.random4D().number));
        // Values outside 0 to 9999, and strings that are not all digits, throw.
        assertThrows(RuntimeException.class, () -> new FourD(10000));
        assertThrows(RuntimeException.class, () -> new FourD(-1));
        assertThrows(RuntimeException.class, () -> new FourD("12a4"));
    }

    static MagnumFav fav(Integer... numbers) {
        MagnumFav fav = new MagnumFav();
        fav.setNumbers(numbers);
        return fav;
    }

    @Test
    public void favouritesStaySortedAndOnlyTwoAreEnabled() {
        // The adapter starts empty and with allEnabled off.
        MagnumFavAdapter adapter = new MagnumFavAdapter(RuntimeEnvironment.getApplication(),
                R.layout.draw_dates_list_item, android.R.id.text1, new ArrayList<>(), false);
        MagnumFav high = fav(5, 6, 7, 8, 9, 10);
        // -1 means the favourite was new and has been added.
        assertEquals(-1, adapter.tryAdd(high));
        assertEquals(-1, adapter.tryAdd(fav(1, 2, 3, 4, 5, 7)));
        assertEquals(-1, adapter.tryAdd(fav(1, 2, 3, 4, 5, 6)));
        // Adding an existing favourite again returns its sorted position, here 2, and the count
        // stays 3.
        assertEquals(2, adapter.tryAdd(high));
        assertEquals(3, adapter.getCount());
        // Favourites sort by comparing numbers in order: 1..6 comes before 1,2,3,4,5,7, which
        // comes before 5..10.
        assertEquals("1, 2, 3, 4, 5, 6", adapter.getItem(0).getDisplay());
        // a smaller set leaves the other slots empty
        assertEquals("2, 9, 0, 0, 0, 0", new MagnumFav(new TreeSet<>(Set.of(9, 2))).getDisplay());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView second = (TextView) adapter.getView(1, null, parent);
        TextView third = (TextView) adapter.getView(2, null, parent);
        assertEquals("1, 2, 3, 4, 5, 7", second.getText().toString());
        // Positions 0 and 1 are enabled and position 2 is not.
        assertTrue(second.isEnabled());
        assertFalse(third.isEnabled());
        adapter.allEnabled = true;
        // Setting allEnabled enables position 2 as well, even when an existing view is reused.
        assertTrue(((TextView) adapter.getView(2, third, parent)).isEnabled());
    }

    @Test
    public void fourDTextViewMatchesExactlyOrWithOneR() {
        FourDTextView view = new FourDTextView(RuntimeEnvironment.getApplication());
        view.setWinningNumber("1234");
        assertFalse(view.exactMatch("1235"));
        // rMatch needs an R: "1234" has none, and "R235" differs in another digit, so neither sets
        // a background.
        assertFalse(view.rMatch("1234"));
        assertFalse(view.rMatch("R235"));
        assertFalse(view.getBackground() instanceof ColorDrawable);
        // R stands for any digit, so "12R4" matches 1234 and turns the background green.
        assertTrue(view.rMatch("12R4"));
        assertEquals(Color.GREEN, ((ColorDrawable) view.getBackground()).getColor());
        // resetMatchStatus(null) clears the background to null.
        view.resetMatchStatus(null);
        assertNull(view.getBackground());
        assertTrue(view.exactMatch("1234"));
        assertEquals(Color.GREEN, ((ColorDrawable) view.getBackground()).getColor());
    }
}
