/*
 * Runs MagnumFragment inside MyLottoActivity under Robolectric, with a ResultsServer started
 * before each test and stopped after it. Each test builds its own activity in pickMagnum, which
 * opens the game from chooser row 0. Tests read the fragment's TextViews through texts. Through
 * count they also check how often an exact results URL was asked for, which tells a result read
 * from storage apart from one fetched again. Two tests instead call MagnumHandler, MagnumLiveDraw
 * and MagnumResult directly on XML files read from ResultsServer.DATA_DIR, with tags swapped to
 * build variants.
 */
package com.evtaren.app.mylotto1.magnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.Screens;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class MagnumTest {

    /**
     * Prefix of the year's result files; count appends a draw's month and day as MMdd followed by
     * .xml.
     */
    private static final String RESULTS = "http://static.magnum.my/api_caches/draw_results_v6/2026/";

    private ResultsServer server;
    private MyLottoActivity activity;

    @Before
    public void startServer() throws Exception {
        // Only the server starts here; pickMagnum builds the activity later, so each test can
        // check requests from its first launch onward.
        server = Screens.startResultsServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickingMagnumShowsAndStoresTheNewestDrawAndReusesIt() throws Exception {
        MagnumFragment magnum = pickMagnum();

        // the chooser went through the spinner; the game's fragment and colour replace it
        assertEquals(1, ((Spinner) activity.findViewById(R.id.lottery_spinner)).getSelectedItemPosition());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MagnumFragment);
        assertEquals(0xFFFDB913, Screens.barColour(activity));

        List<Integer> drawNums = new ArrayList<>();
        for (Draw draw : magnum.getAvailableDraws()) {
            drawNums.add(draw.getDrawNum());
        }
        // Each number is yy followed by the four-digit draw number, newest first; 265876 is draw
        // "5876/26".
        assertEquals(List.of(265876, 265875, 265874), drawNums);
        // Showing the newest draw on launch already stored it under 265876.
        MagnumResult stored = magnum.handler.getResult(activity.getHelper(), 265876);
        assertEquals("4425", stored.FirstPrize);

        // the newest draw again: shown from storage, not asked for again
        magnum.selectDraw(265876, stored.getDrawDate());
        Screens.settle();
        // The file was still asked for only once, so the second showing came from storage.
        assertEquals(1, count(RESULTS + "1209.xml"));
        // The number is shown back in its "number/yy" form, in brackets.
        assertEquals("[5876/26] 09 Dec 2026, Wed", texts(magnum.drawNumText, magnum.drawDateText));
        assertEquals("4425 4983 4663", texts(magnum.firstPrizeText, magnum.secondPrizeText, magnum.thirdPrizeText));
        assertEquals("1627 2578 7981 8870 0216 1363 2143 6004 7607 3799", texts(magnum.specialPrizeTexts));
        assertEquals("8069 6167 4829 9557 1608 8340 7101 8995 8050 7099", texts(magnum.consolePrizeTexts));
        assertEquals("03 18", texts(magnum.powerball1Text, magnum.powerball2Text));
        assertEquals("RM9,918,687.08 1 winner(s) RM444,385.15 1 winner(s) RM27,363,268.83 1 winner(s) RM452,510.80 No winner",
                texts(magnum.jackpotAmount1Text, magnum.jackpotWinner1Text, magnum.jackpotAmount2Text, magnum.jackpotWinner2Text,
                        magnum.goldJackpotAmount1Text, magnum.goldJackpotWinner1Text,
                        magnum.goldJackpotAmount2Text, magnum.goldJackpotWinner2Text));
    }

    @Test
    public void liveDrawNewerThanTheNewestStoredIsShown() throws Exception {
        MagnumFragment magnum = pickMagnum();
        // The refresh brings a live draw, 265877, which is newer than the newest stored draw
        // 265876.
        activity.findViewById(R.id.refresh).performClick();
        Screens.settle();

        // T1 D, T2 K, T3 B pick S04, S11, S02; the other ten S numbers are the specials
        assertEquals("[5877/26] 12 Dec 2026, Sat", texts(magnum.drawNumText, magnum.drawDateText));
        assertEquals("4968 6038 3973", texts(magnum.firstPrizeText, magnum.secondPrizeText, magnum.thirdPrizeText));
        assertEquals("9501 4369 5172 0470 4696 6804 5858 4006 8819 8182", texts(magnum.specialPrizeTexts));
        assertEquals("4287 0055 4744 4058 9666 3996 9813 0626 9474 3621", texts(magnum.consolePrizeTexts));
        assertEquals("11 04", texts(magnum.powerball1Text, magnum.powerball2Text));
        // A live draw has no jackpot figures, so each amount shows "-" and each winner text is
        // empty; the joined winners are only spaces, which trim reduces to "".
        assertEquals("- - - -", texts(magnum.jackpotAmount1Text, magnum.jackpotAmount2Text,
                magnum.goldJackpotAmount1Text, magnum.goldJackpotAmount2Text));
        assertEquals("", texts(magnum.jackpotWinner1Text, magnum.jackpotWinner2Text,
                magnum.goldJackpotWinner1Text, magnum.goldJackpotWinner2Text).trim());
        // the live draw is not stored
        assertEquals(null, magnum.handler.getResult(activity.getHelper(), 265877));
    }

    @Test
    public void drawWithoutResultShowsInvalidDrawAndGoesBackToTheLastViewed() throws Exception {
        MagnumFragment magnum = pickMagnum();
        // Index 2 is the oldest of the three available draws; showing it makes it the last one
        // viewed.
        Draw oldest = magnum.getAvailableDraws().get(2);
        magnum.selectDraw(oldest.getDrawNum(), oldest.getDrawDate());
        Screens.settle();
        assertEquals("[5874/26]", magnum.drawNumText.getText().toString());

        // a draw date the results cache has no draw for, picked in the draw picker
        activity.findViewById(R.id.choose_draw).performClick();
        // The picker intent is taken from the shadow so that the result can be returned against
        // that same started request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // 265872 is not among the available draws.
        Intent picked = new Intent().putExtra("draw_num", 265872)
                .putExtra("draw_date", MyLotteryUtil.parseDDMMYYYY("02/12/2026").getTime());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        Screens.settle();

        // The picked draw's file is asked for once, a toast reports it, and the screen stays on
        // draw 5874.
        assertEquals(1, count(RESULTS + "1202.xml"));
        assertEquals("Results of this draw are not available", ShadowToast.getTextOfLatestToast());
        assertEquals("[5874/26]", magnum.drawNumText.getText().toString());
        // Going back to 5874 did not ask for its file a second time, since it was stored when
        // first shown.
        assertEquals(1, count(RESULTS + "1205.xml"));
    }

    @Test
    public void onlyOfficialResultsAreCompleteAndReused() throws Exception {
        String xml = read("magnum/draw_results_v6/2026/1209.xml");
        MagnumHandler handler = new MagnumHandler();
        // Official of 1, empty or absent all count as complete; among these variants only 0 makes
        // a result incomplete.
        assertTrue(handler.parseResult(xml).isComplete());
        assertTrue(handler.parseResult(xml.replace("<Official>1</Official>", "<Official></Official>")).isComplete());
        assertTrue(handler.parseResult(xml.replace("<Official>1</Official>", "")).isComplete());
        assertFalse(handler.parseResult(xml.replace("<Official>1</Official>", "<Official>0</Official>")).isComplete());

        // the unofficial 6 Dec draw is stored, yet fetched again each time it is picked
        MagnumFragment magnum = pickMagnum();
        // Index 1 is 265875, whose stored result is not official.
        Draw unofficial = magnum.getAvailableDraws().get(1);
        magnum.selectDraw(unofficial.getDrawNum(), unofficial.getDrawDate());
        Screens.settle();
        magnum.selectDraw(unofficial.getDrawNum(), unofficial.getDrawDate());
        Screens.settle();
        // Two selections give two requests, one for each time the draw is shown.
        assertEquals(2, count(RESULTS + "1206.xml"));
        assertEquals("2105", magnum.firstPrizeText.getText().toString());
        // The stored row stays incomplete after the refetch.
        assertFalse(magnum.handler.getResult(activity.getHelper(), 265875).isComplete());
    }

    @Test
    public void liveLetterCodesPickThePrizesOutOfTheThirteenNumbers() throws Exception {
        // T1 is changed to A, T2 to a blank and T3 to M.
        String xml = read("magnum/live_draw.xml").replace("<T1>D</T1>", "<T1>A</T1>")
                .replace("<T2>K</T2>", "<T2> </T2>").replace("<T3>B</T3>", "<T3>M</T3>");
        MagnumLiveDraw live = MyLotteryUtil.xmlToObject(MagnumLiveDraw.class, xml);
        // toResult takes the live draw as its argument; here the object is passed to itself.
        MagnumResult result = live.toResult(live);

        // A is S01, M is S13; a blank code gives no prize, and the first ten numbers left are the specials
        assertEquals("9501||8182", result.FirstPrize + "|" + result.SecondPrize + "|" + result.ThirdPrize);
        assertEquals(List.of("3973", "4369", "4968", "5172", "0470", "4696", "6804", "5858", "4006", "6038"),
                List.of(result.Special1, result.Special2, result.Special3, result.Special4, result.Special5,
                        result.Special6, result.Special7, result.Special8, result.Special9, result.Special10));
        // The draw number comes from the live document's DrawID.
        assertEquals(265877, result.getDrawNum());
    }

    @Test
    public void drawNumberComesFromTheDrawId() {
        // "number/yy" becomes yy followed by the number, so a later year's draws count as newer
        assertEquals(265876, MagnumResult.parseDrawNum("5876/26"));
        assertEquals(270001, MagnumResult.parseDrawNum("0001/27"));
        assertEquals(265877, MagnumResult.createMagnumDraw("5877/26", "12/12/2026").getDrawNum());
    }

    /**
     * Idling the main looper lets the chooser list lay out its rows before row 0 is clicked;
     * settle then lets the game's loading finish.
     */
    private MagnumFragment pickMagnum() throws Exception {
        activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView chooser = activity.findViewById(android.R.id.list);
        chooser.performItemClick(chooser.getChildAt(0), 0, 0);
        Screens.settle();
        return (MagnumFragment) activity.currentFragment;
    }

    /**
     * Counts exact matches only, reading the list under its own lock.
     */
    private int count(String url) {
        int count = 0;
        synchronized (server.requests) {
            for (String request : server.requests) {
                count += request.equals(url) ? 1 : 0;
            }
        }
        return count;
    }

    private static String texts(TextView... views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return String.join(" ", texts);
    }

    /**
     * Reads a file under ResultsServer.DATA_DIR as UTF-8 text.
     */
    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(ResultsServer.DATA_DIR, name).toPath()), "UTF-8");
    }
}
