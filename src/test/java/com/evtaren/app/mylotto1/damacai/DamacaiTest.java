/*
 * Drives MyLottoActivity under Robolectric against a ResultsServer that runs for one test at a
 * time, and checks what DamacaiFragment shows and stores. Every test reaches the fragment through
 * the activity, either by a chooser click or by a navigation position. After each action it calls
 * Screens.settle before reading the screen. Draws are fed in through onActivityResult with pick,
 * keypad keys through type, and stored rows are read and edited through the activity helper's DAO,
 * keyed by the draw's integer number.
 */
package com.evtaren.app.mylotto1.damacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.Screens;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.util.LottoFragmentHelper;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.ResultsServer;

/**
 * The Damacai screen (job 5) with the results stand-in answering; today is 2026-12-12, whose draw
 * (6049/26) the stand-in holds as not yet official.
 */
@RunWith(RobolectricTestRunner.class)
public class DamacaiTest {

    private ResultsServer server;
    private MyLottoActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is up before the activity is built, so anything the activity asks for during
        // setup can be answered.
        server = Screens.startResultsServer();
        activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        // Lets the launch's pending work finish before a test reads the screen.
        Screens.settle();
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next test's setUp starts a fresh one.
        server.stop();
    }

    @Test
    public void chooserOpensDamacaiWithTheNewestResult() throws Exception {
        ListView chooser = activity.findViewById(android.R.id.list);
        // Row 1 of the chooser opens DamacaiFragment, while MagnumTest's row 0 opens
        // MagnumFragment; the position and id passed are both 1.
        chooser.performItemClick(chooser.getChildAt(1), 1, 1);
        Screens.settle();

        DamacaiFragment f = (DamacaiFragment) activity.currentFragment;
        assertTrue(f.isResumed());
        int colour = Screens.barColour(activity);
        // The bar colour must be this fragment's own and must differ from MagnumFragment's, which
        // shows that the colour changed along with the screen.
        assertEquals(0xFF5B9BD5, colour);
        assertNotEquals(activity.fragmentHelper.magnumFragment.getActionBarColour(), colour);

        assertEquals("[6049/26] 12 Dec 2026, Sat", texts(f.drawNumText, f.drawDateText));
        assertEquals("1299 8475 7754", texts(f.firstPrizeText, f.secondPrizeText, f.thirdPrizeText));
        assertEquals("1426 5658 1620 3399 4284 8745 8535 5824 6801 8772", texts(f.starterTexts));
        assertEquals("9460 7438 4346 6263 6208 3016 5829 2943 4513 4564", texts(f.consolationTexts));
        // The eight views alternate between a jackpot amount and its winner text; "No winner" and
        // "1 winner(s)" each hold a space, so the joined string has more than eight words.
        assertEquals("RM315,872.27 No winner RM7,726,918.89 No winner RM832,204.50 1 winner(s) RM4,881,087.12 RM269,266.18",
                texts(f.jackpot3DText, f.winner3DText, f.jackpot1_1Plus3DText, f.winner1_1Plus3DText,
                        f.jackpot2_1Plus3DText, f.winner2_1Plus3DText, f.dmcJackpot1Text, f.dmcJackpot2Text));
    }

    /**
     * The draws are numbered by their dates, as the stored results are, so a picked draw is found in
     * storage; an official stored result is shown as stored, an unofficial one is fetched again.
     */
    @Test
    public void drawNumbersAreDatesAndMeetTheStoredResults() throws Exception {
        activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_DAIMACAI);
        Screens.settle();
        DamacaiFragment f = (DamacaiFragment) activity.currentFragment;
        Dao<DamacaiResult, Integer> dao = activity.getHelper().getDamacaiResultDao();

        List<Integer> nums = new ArrayList<>();
        // Draw numbers here are the draw date read as year*10000 + month*100 + day, listed newest
        // first.
        for (Draw draw : f.draws) {
            nums.add(draw.getDrawNum());
        }
        assertEquals(Arrays.asList(20261212, 20261209, 20261206, 20261205, 20261202, 20261129), nums);
        // The stored row keeps the game's own "number/yy" id in drawNumStr, although its key is
        // the date number.
        assertEquals("6049/26", dao.queryForId(20261212).drawNumStr);

        // an older draw is fetched by its own date and stored under the list's number
        pick(f.draws.get(2));
        // Index 2 is the third newest draw; showing it fetches the result and stores it.
        assertEquals("[6047/26] 0632", texts(f.drawNumText, f.firstPrizeText));
        DamacaiResult official = dao.queryForId(20261206);
        official.firstPrize = "0000";
        // Overwriting the stored first prize and picking the same draw again shows "0000", so an
        // official stored row is read back instead of being fetched.
        dao.update(official);
        pick(f.draws.get(2));
        assertEquals("[6047/26] 0000", texts(f.drawNumText, f.firstPrizeText));

        // refreshing reselects the newest draw; stored as not official, it comes from the server again
        DamacaiResult unofficial = dao.queryForId(20261212);
        unofficial.firstPrize = "0000";
        // The same edit on the newest row, which is stored as not official, does not last: the
        // refresh shows the server's "1299" again.
        dao.update(unofficial);
        activity.refreshButton.performClick();
        Screens.settle();
        assertEquals("[6049/26] 1299", texts(f.drawNumText, f.firstPrizeText));
    }

    @Test
    public void quickCheckMarksMatchingPrizes() throws Exception {
        activity.setNavigationSelectedItem(LottoFragmentHelper.POSITION_DAIMACAI);
        Screens.settle();
        DamacaiFragment f = (DamacaiFragment) activity.currentFragment;
        DamacaiQuickCheckHelper q = f.quickCheckHelper;

        // Focus followed by a click is what brings up the custom keyboard here.
        q.editText.requestFocus();
        q.editText.performClick();
        assertTrue(q.keyboard.isCustomKeyboardVisible());
        // Four digits equal to the first prize mark both that prize view and the edit text green,
        // and no other prize view is marked.
        type(q, "1299");
        assertTrue(green(f.firstPrizeText) && green(q.editText));
        assertFalse(green(f.secondPrizeText));

        type(q, "\b");      // three characters: no marks
        assertFalse(green(f.firstPrizeText) || green(q.editText));
        type(q, "R");       // "129R": R stands for any one digit
        assertTrue(green(f.firstPrizeText));
        assertEquals("129R", q.editText.getText().toString());

        // clear_view empties the edit text and removes the marks that the typed number set.
        f.view.findViewById(R.id.clear_view).performClick();
        assertEquals("", q.editText.getText().toString());
        assertFalse(green(f.firstPrizeText));

        // With the keyboard open, the back key is consumed by the activity, which returns true,
        // and the keyboard is hidden instead of the screen being left.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(q.keyboard.isCustomKeyboardVisible());
    }

    /** Returns the draw as the draw picker does. */
    private void pick(Draw draw) throws InterruptedException {
        // Calls onActivityResult directly with request code 101; the date travels as epoch
        // milliseconds from getTime, and the number travels as the list's integer.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent()
                .putExtra("draw_num", draw.getDrawNum()).putExtra("draw_date", draw.getDrawDate().getTime()));
        Screens.settle();
    }

    /** Presses the keypad's keys; "\b" is its delete key. */
    private static void type(DamacaiQuickCheckHelper q, String keys) {
        for (char c : keys.toCharArray()) {
            // -5 is the key code sent for delete; any other character is passed as its own code.
            q.keyboard.actionListener.onKey(c == '\b' ? -5 : c, null);
        }
    }

    /**
     * False for a null background or any other drawable; only a ColorDrawable of exactly
     * Color.GREEN counts as marked.
     */
    private static boolean green(View view) {
        return view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == Color.GREEN;
    }

    /**
     * Joins each view's text with one space, in argument order, so a single assertion covers
     * several views.
     */
    private static String texts(TextView... views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return String.join(" ", texts);
    }
}
