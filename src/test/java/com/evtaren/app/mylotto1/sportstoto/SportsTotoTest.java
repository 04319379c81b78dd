/*
 * Runs the Sports Toto screen of MyLottoActivity under Robolectric against a local results server,
 * then checks what its views show. setUp starts the server, builds the activity, switches the
 * lottery spinner to Sports Toto and keeps the fragment that appears; every test reads that
 * fragment's helpers and views. After each UI step, Screens.settle lets the posted work finish
 * before anything is asserted. The helpers pick a draw the way the picker's result does, list the
 * draw numbers, name the visible sections and join view texts into one string for each assertion.
 */
package com.evtaren.app.mylotto1.sportstoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.Screens;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.util.LottoFragmentHelper;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ResultsServer;

/**
 * The Sports Toto screen (job 6) with the results stand-in answering: past draws 6118-6122
 * (29 Nov - 9 Dec 2026) and the live draw 6123 of 12 Dec 2026.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsTotoTest {

    /**
     * Started anew in setUp and stopped in tearDown, so each test gets its own server.
     */
    private ResultsServer server;
    private MyLottoActivity activity;
    private SportsTotoFragment f;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so any request made during startup has a server to
        // answer it.
        server = Screens.startResultsServer();
        activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        Screens.settle();
        activity.lotterySpinner.setSelection(LottoFragmentHelper.POSITION_SPORTS_TOTO);
        Screens.settle();
        // The cast throws if the spinner selection did not leave a SportsTotoFragment current.
        f = (SportsTotoFragment) activity.currentFragment;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void spinnerOpensSportsTotoWithItsDrawsAndResults() throws Exception {
        int colour = Screens.barColour(activity);
        assertEquals(0xFFD32F2F, colour);
        assertEquals("4D", shownSections());
        // The draw list is newest first and holds five draws; the live draw 6123 is not in it.
        assertEquals(Arrays.asList(6122, 6121, 6120, 6119, 6118), drawNums());

        pick(6122);
        SportsToto4dUiHelper d4 = f.fourDHelper;
        // texts joins with one space, so the number view's "[6122/26]" and the date view's text
        // read as a single string.
        assertEquals("[6122/26] 09 Dec 2026, Wed", texts(f.drawNumText, f.drawDateText));
        assertEquals("6413 4399 0067", texts(d4.firstPrize, d4.secondPrize, d4.thirdPrize));
        assertEquals("1671 3696 9192 5144 0592 3681 3082 7179 6771 9417", texts(d4.special1, d4.special2,
                d4.special3, d4.special4, d4.special5, d4.special6, d4.special7, d4.special8, d4.special9, d4.special10));
        assertEquals("3637 0410 6051", texts(d4.console1, d4.console2, d4.console10));
        // The 4D jackpots show plain decimals, with no currency or grouping, unlike the Toto
        // jackpots below.
        assertEquals("8806340.77 591376.52", texts(d4.jackpotAmount1, d4.jackpotAmount2));
    }

    /** Each button shows its section alone; 5D's lower prizes and 6D's are masked. */
    @Test
    public void sectionButtonsShowOneSectionWithItsNumbers() throws Exception {
        pick(6122);

        f.fiveDHelper.button.performClick();
        assertEquals("5D", shownSections());
        SportsToto5dUiHelper d5 = f.fiveDHelper;
        // Each lower 5D prize is the first prize with more leading digits replaced by ■: 80889
        // gives ■0889, ■■889 and ■■■89.
        assertEquals("80889 56903 37716 ■0889 ■■889 ■■■89", texts(d5.firstPrize5D, d5.secondPrize5D,
                d5.thirdPrize5D, d5.fourthPrize5D, d5.fifthPrize5D, d5.sixthPrize5D));
        // The background must be a ColorDrawable or the cast throws; only the clicked button takes
        // the selected colour.
        assertEquals(activity.getColor(R.color.button_selected), ((ColorDrawable) d5.button.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.button_unselected), ((ColorDrawable) f.fourDHelper.button.getBackground()).getColor());

        f.sixDHelper.button.performClick();
        assertEquals("6D", shownSections());
        SportsToto6dUiHelper d6 = f.sixDHelper;
        // The first row masks 1 to 4 trailing digits of the first prize and the "2" views mask 1
        // to 4 leading digits: 183268 gives 18326■ and ■83268.
        assertEquals("183268 18326■ 1832■■ 183■■■ 18■■■■ ■83268 ■■3268 ■■■268 ■■■■68", texts(d6.firstPrize6D,
                d6.secondPrize6D, d6.thirdPrize6D, d6.fourthPrize6D, d6.fifthPrize6D,
                d6.secondPrize6D2, d6.thirdPrize6D2, d6.fourthPrize6D2, d6.fifthPrize6D2));

        f.totoHelper.button.performClick();
        assertEquals("Toto", shownSections());
        SportsTotoTotoUiHelper t = f.totoHelper;
        // Single-digit numbers are padded to two places, so " 4" and " 5" joined with a space read
        // " 4  5".
        assertEquals(" 4  5 25 35 38 47 RM 18,123,006.22", texts(t.num1_55View, t.num2_55View, t.num3_55View,
                t.num4_55View, t.num5_55View, t.num6_55View, t.jackpot55View));
        assertEquals("10 54 RM 45,990,637.21", texts(t.num1_63View, t.num6_63View, t.jackpot63View));

        f.fourDHelper.button.performClick();
        assertEquals("4D", shownSections());
    }

    /**
     * A stored result missing numbers is fetched again, a complete one is shown as stored; picking
     * and swiping find them by the draw list's numbers.
     */
    @Test
    public void incompleteStoredResultIsFetchedAgain() throws Exception {
        // Results are keyed by draw number: queryForId(6121) below finds the one stored as
        // "6121/26".
        Dao<SportsTotoResult, Integer> dao = activity.getHelper().getSportsTotoResultDao();
        SportsTotoResult partial = new SportsTotoResult();
        partial.setDrawNumStr("6121/26");
        // This result has only a first prize, so it counts as incomplete.
        partial.firstPrize = "0000";
        dao.create(partial);
        SportsTotoResult complete = MyLotteryUtil.parseSportsTotoResult(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/sportstoto/recent/2026-12-05.json")), StandardCharsets.UTF_8));
        // "0000" replaces the parsed first prize as a marker: if it appears on screen, the stored
        // copy was shown rather than a fetched one.
        complete.firstPrize = "0000";
        dao.create(complete);

        // The incomplete 6121 is fetched again, so the real prize 4758 is shown and the store now
        // holds a complete result.
        pick(6121);
        assertEquals("[6121/26] 4758", texts(f.drawNumText, f.fourDHelper.firstPrize));
        assertTrue(dao.queryForId(6121).isComplete());

        // a swipe to the right steps to the next older draw of the list
        long t = SystemClock.uptimeMillis();
        // The finger moves 280 px to the right at a fixed height, over 40 ms, in three events.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 300, 0));
        Screens.settle();
        // The swipe moves from 6121 to 6120, the next entry of the list, which is the stored
        // complete result; "0000" shows it was not fetched.
        assertEquals("[6120/26] 0000", texts(f.drawNumText, f.fourDHelper.firstPrize));
    }

    /**
     * On a refresh the live draw, newer than the list's newest, is shown from the live keys: the
     * 4D specials and 5D's lower prizes have none and stay empty. It is not stored.
     */
    @Test
    public void refreshShowsTheNewerLiveResult() throws Exception {
        // The refresh finds draw 6123, newer than the list's newest, 6122.
        activity.refreshButton.performClick();
        Screens.settle();

        SportsToto4dUiHelper d4 = f.fourDHelper;
        assertEquals("[6123/26] 12 Dec 2026, Sat", texts(f.drawNumText, f.drawDateText));
        assertEquals("2990 8161 4678 2793 0238 4961999.54 557066.41", texts(d4.firstPrize, d4.secondPrize,
                d4.thirdPrize, d4.console1, d4.console10, d4.jackpotAmount1, d4.jackpotAmount2));
        // The concatenation is empty only if all three views are empty.
        assertEquals("", texts(d4.special1) + texts(d4.special10) + texts(f.fiveDHelper.fourthPrize5D));
        assertEquals("05971 35826 80921", texts(f.fiveDHelper.firstPrize5D, f.fiveDHelper.secondPrize5D,
                f.fiveDHelper.thirdPrize5D));
        assertEquals("099902 ■99902", texts(f.sixDHelper.firstPrize6D, f.sixDHelper.secondPrize6D2));
        SportsTotoTotoUiHelper t = f.totoHelper;
        // The live result also fills the 58 set, beside the 55 and 63 sets.
        assertEquals(" 4 41 RM 6,103,419.13 29 58 RM 17,970,980.20 39 63 RM 52,086,519.33", texts(t.num1_55View,
                t.num6_55View, t.jackpot55View, t.num1_58View, t.num6_58View, t.jackpot58View,
                t.num1_63View, t.num6_63View, t.jackpot63View));

        // The live result is neither stored nor added to the draw list.
        assertNull(activity.getHelper().getSportsTotoResultDao().queryForId(6123));
        assertEquals(6122, drawNums().get(0).intValue());
    }

    /** Returns the listed draw as the draw picker does. */
    private void pick(int drawNum) throws InterruptedException {
        // The index in drawNums matches f.draws; a number that is not listed gives -1 and get
        // fails.
        Draw draw = f.draws.get(drawNums().indexOf(drawNum));
        // Calls onActivityResult directly, with the draw number and the date as getTime
        // milliseconds.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent()
                .putExtra("draw_num", draw.getDrawNum()).putExtra("draw_date", draw.getDrawDate().getTime()));
        Screens.settle();
    }

    private List<Integer> drawNums() {
        List<Integer> nums = new ArrayList<>();
        for (Draw draw : f.draws) {
            nums.add(draw.getDrawNum());
        }
        return nums;
    }

    /**
     * names and containers pair up by index, so the result always follows 4D 5D 6D Toto order, and
     * it is "" when none is visible.
     */
    private String shownSections() {
        String[] names = {"4D", "5D", "6D", "Toto"};
        View[] containers = {f.fourDHelper.container, f.fiveDHelper.container, f.sixDHelper.container, f.totoHelper.container};
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            if (containers[i].getVisibility() == View.VISIBLE) {
                shown.add(names[i]);
            }
        }
        return String.join(" ", shown);
    }

    /**
     * An empty view adds "" but still takes a separator, so the spaces between texts stay fixed.
     */
    private static String texts(TextView... views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return String.join(" ", texts);
    }
}
