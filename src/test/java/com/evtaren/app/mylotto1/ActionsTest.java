/*
 * Drives MyLottoActivity the way touch and key input would, by building MotionEvent and KeyEvent
 * objects and dispatching them to the activity. The gesture helpers stack on one another: tap and
 * fling call stroke, stroke and pinch call touch, and touch creates the events. The shared fields
 * time and downTime keep event times increasing across every gesture in a test. Each test runs
 * against a local results server that is started before it and stopped after it. Screens.settle is
 * called after any step that fetches draws, and the test then checks whether the fragment's draws
 * list was replaced or kept.
 */
package com.evtaren.app.mylotto1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evtaren.app.mylotto1.core.AbstractTwoPassGameFragment;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.damacai.DamacaiFragment;
import com.evtaren.app.mylotto1.event.SendEventOnPinchZoom;
import com.evtaren.app.mylotto1.magnum.MagnumFragment;
import com.evtaren.app.mylotto1.view.FourDTextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.ResultsServer;

/**
 * Jobs 8-14 as a person uses them on the Magnum screen (and the Damacai quick check), with the
 * results stand-in answering: taps, flings, pinches and keys go in as real events.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    /**
     * Started fresh for each test and stopped in stopServer, so no test sees another test's
     * server.
     */
    private ResultsServer server;
    /**
     * Event time of the last dispatched touch. touch only ever moves it forward.
     */
    private long time;
    /**
     * Time of the latest ACTION_DOWN. Every later event in the gesture carries it, as MotionEvent
     * expects.
     */
    private long downTime;

    @Before
    public void startServer() throws Exception {
        server = Screens.startResultsServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void refreshButtonAndPullReloadTheDrawList() throws Exception {
        // Position 1 is the game whose fragment is MagnumFragment; the cast depends on that.
        MyLottoActivity activity = game(1);
        MagnumFragment magnum = (MagnumFragment) activity.currentFragment;
        // Refresh is detected by reference: a reload puts a new list in draws, so assertNotSame
        // passes only after a fetch.
        ArrayList<Draw> before = magnum.draws;

        // the click a tap posts, run before the answer can arrive
        activity.refreshButton.performClick();
        // The wheel and button swap at once, before any answer arrives, and swap back after
        // settle.
        assertEquals(View.VISIBLE, activity.progressWheel.getVisibility());
        assertEquals(View.GONE, activity.refreshButton.getVisibility());
        Screens.settle();
        assertNotSame(before, magnum.draws);
        assertEquals(View.GONE, activity.progressWheel.getVisibility());
        assertEquals(View.VISIBLE, activity.refreshButton.getVisibility());

        // pull the result down past the trigger distance
        before = magnum.draws;
        // A 360 px downward drag in 20 moves, 50 ms apart, far enough past the trigger to start
        // the pull refresh.
        stroke(activity, 160, 100, 160, 460, 20, 50);
        assertTrue(magnum.swipeRefreshLayout.isRefreshing());
        // Without this call the refresh listener never fires, because the host draws no frames.
        endSpinnerAnimation(activity, magnum.swipeRefreshLayout);
        assertEquals(View.VISIBLE, activity.progressWheel.getVisibility());
        Screens.settle();
        assertNotSame(before, magnum.draws);
    }

    @Test
    public void withoutConnectionRefreshOnlyToasts() throws Exception {
        MyLottoActivity activity = game(1);
        MagnumFragment magnum = (MagnumFragment) activity.currentFragment;
        ArrayList<Draw> before = magnum.draws;
        // Removing the active network makes the activity see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        activity.refreshButton.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.progressWheel.getVisibility());
        Screens.settle();
        // assertSame shows that no fetch replaced the list.
        assertSame(before, magnum.draws);
    }

    @Test
    public void calendarPicksADraw() throws Exception {
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        // The draw picker button stays hidden until a game is chosen.
        assertEquals(View.GONE, activity.chooseDrawButton.getVisibility());
        activity.setNavigationSelectedItem(1);
        Screens.settle();
        assertEquals(View.VISIBLE, activity.chooseDrawButton.getVisibility());

        tap(activity, activity.chooseDrawButton);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The picker is started for a result with this request code and colour, which the activity
        // must send for the picker to match.
        assertEquals(101, started.requestCode);
        Intent picker = started.intent;
        assertEquals(SelectDrawActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(0xFFFDB913, picker.getIntExtra(SelectDrawActivity.PARAM_COLOUR, 0));

        SelectDrawActivity select = Robolectric.buildActivity(SelectDrawActivity.class, picker).setup().get();
        ListView list = select.findViewById(android.R.id.list);
        // The list holds the three draws the local server returns. Clicking index 1 finishes the
        // picker with RESULT_OK.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // Hands the picker's result intent back to the activity, as the system would after the
        // picker finishes.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Screens.settle();
        assertEquals("[5875/26]", ((MagnumFragment) activity.currentFragment).drawNumText.getText().toString());
    }

    @Test
    public void flingsStepThroughTheDraws() throws Exception {
        MyLottoActivity activity = game(1);
        MagnumFragment magnum = (MagnumFragment) activity.currentFragment;
        ArrayList<Draw> before = magnum.draws;

        // A left-to-right fling moves to the older draw, and the opposite fling moves back to the
        // newer one.
        fling(activity, 40, 280);
        Screens.settle();
        assertEquals("[5875/26]", magnum.drawNumText.getText().toString());
        fling(activity, 280, 40);
        Screens.settle();
        assertEquals("[5876/26]", magnum.drawNumText.getText().toString());

        // past the newest draw: a refresh
        fling(activity, 280, 40);
        assertEquals(View.VISIBLE, activity.progressWheel.getVisibility());
        Screens.settle();
        assertNotSame(before, magnum.draws);
    }

    @Test
    public void pinchShrinksAndSpreadGrowsTheNumbers() throws Exception {
        MyLottoActivity activity = game(1);
        FourDTextView first = ((MagnumFragment) activity.currentFragment).firstPrizeText;
        float size = first.getTextSize();

        // Each pinch gesture changes the text size by 2 px here, so one shrink and two spreads end
        // at size + 2.
        pinch(activity, 300, 190);
        assertEquals(size - 2, first.getTextSize(), 0.01);
        pinch(activity, 190, 300);
        pinch(activity, 190, 300);
        assertEquals(size + 2, first.getTextSize(), 0.01);

        // a screen that is left lets its numbers go from the bus
        activity.setNavigationSelectedItem(2);
        Screens.settle();
        // After switching to game 2, the old first-prize view must no longer receive zoom events.
        assertFalse(EventBus.getDefault().isRegistered(first));
    }

    @Test
    public void zoomStopsAtTheIntegerLimits() {
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        FourDTextView view = new FourDTextView(activity);
        float size = view.getTextSize();
        // Events are posted straight to the bus, with no gesture involved. The view gets them only
        // if it registered itself when it was constructed.
        SendEventOnPinchZoom events = new SendEventOnPinchZoom();
        for (int i = 0; i < 5; i++) {
            events.onPinch();
        }
        // At the 2-step seen in the pinch test, five pinches would pass -6 and twelve zooms would
        // pass 12, so these asserts expect the offset to be held at those bounds.
        assertEquals(-6, view.zoomOffset);
        assertEquals(size - 6, view.getTextSize(), 0.01);
        for (int i = 0; i < 12; i++) {
            events.onZoom();
        }
        assertEquals(12, view.zoomOffset);
        assertEquals(size + 12, view.getTextSize(), 0.01);
    }

    @Test
    public void magnumQuickCheckMarksMatchingPrizes() throws Exception {
        MyLottoActivity activity = game(1);
        MagnumFragment magnum = (MagnumFragment) activity.currentFragment;
        // Types the number of the tenth consolation prize and expects the first prize to stay
        // unmarked.
        quickCheck(activity, magnum, magnum.firstPrizeText, magnum.consolePrizeTexts[9]);
    }

    @Test
    public void damacaiQuickCheckMarksMatchingPrizes() throws Exception {
        MyLottoActivity activity = game(2);
        DamacaiFragment damacai = (DamacaiFragment) activity.currentFragment;
        // Here the checked number is the first prize, and the second prize is the one that must
        // stay unmarked.
        quickCheck(activity, damacai, damacai.secondPrizeText, damacai.firstPrizeText);
    }

    /** Types the number of one prize of the result shown into the game's quick-check box. */
    private void quickCheck(MyLottoActivity activity, AbstractTwoPassGameFragment<?> game,
                            FourDTextView other, FourDTextView prize) {
        String number = prize.getText().toString();
        // Only four-digit numbers can be typed as four key taps and then shortened by one Del.
        assertEquals(4, number.length());
        View root = game.getView();
        TextView box = root.findViewById(R.id.quickCheckEdit);
        KeyboardView keypad = root.findViewById(R.id.keyboard_view);
        // The background of a prize that is not matched. A marked prize must later go back to this
        // same Drawable object.
        Drawable plain = other.getBackground();
        // The keypad is hidden until the box is tapped.
        assertEquals(View.GONE, keypad.getVisibility());

        tap(activity, box);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        type(activity, keypad, number);
        assertEquals(number, box.getText().toString());
        // A full match turns both the prize and the box green; the unmatched prize keeps its plain
        // background.
        assertEquals(Color.GREEN, ((ColorDrawable) prize.getBackground()).getColor());
        assertEquals(Color.GREEN, ((ColorDrawable) box.getBackground()).getColor());
        assertSame(plain, other.getBackground());

        // Deleting one digit leaves three, which match nothing, so both backgrounds are restored.
        type(activity, keypad, "D");
        assertSame(plain, prize.getBackground());
        assertSame(plain, box.getBackground());

        // "R" stands for any one digit
        type(activity, keypad, "R");
        // With the wildcard in the last place, the entry still matches the prize, so the prize
        // turns green again.
        assertEquals(number.substring(0, 3) + "R", box.getText().toString());
        assertEquals(Color.GREEN, ((ColorDrawable) prize.getBackground()).getColor());

        View clear = root.findViewById(R.id.clear_view);
        assertEquals(View.VISIBLE, clear.getVisibility());
        tap(activity, clear);
        assertEquals("", box.getText().toString());
        assertSame(plain, prize.getBackground());

        // the first back only hides the keypad
        back(activity);
        assertEquals(View.GONE, keypad.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuOpensPrivacyStatementAndMoreApps() throws Exception {
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Privacy statement", menu.getItem(0).getTitle().toString());
        assertEquals("More apps", menu.getItem(1).getTitle().toString());

        // Performing the menu item directly runs its handler without opening the overflow menu.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Only the scheme and prefix are checked, so the exact target address can change without
        // breaking the test.
        assertTrue(privacy.getDataString().startsWith("https://"));
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        Intent apps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertTrue(apps.getDataString().startsWith("market://search"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();

        back(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title view id comes from the ads module's R class, which is why its full name is
        // written out.
        assertEquals("Exit the app?", ((TextView) dialog.findViewById(com.evtaren.app.commons.ads.admob.R.id.title)).getText().toString());
        // The negative button keeps the app open; the second back press then uses the positive
        // button to finish it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        back(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The launcher's activity with the game at spinner position game loaded. */
    private MyLottoActivity game(int game) throws Exception {
        // Each settle waits for a fetch: one after start and one after choosing the game.
        MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
        Screens.settle();
        activity.setNavigationSelectedItem(game);
        Screens.settle();
        return activity;
    }

    /**
     * The host draws no frames, and the pull's spinner calls its listener when a drawn frame finds
     * its animation ended: let it have ended, then draw (the last frame comes twice).
     */
    private void endSpinnerAnimation(Activity activity, ViewGroup pull) {
        // Backdating each child animation by a second makes the next draw find it ended. The
        // second draw then reaches the end callback.
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < pull.getChildCount(); i++) {
            Animation animation = pull.getChildAt(i).getAnimation();
            if (animation != null) {
                animation.setStartTime(screen.getDrawingTime() - 1000);
            }
        }
        // The bitmap is only a drawing target for the decor view; its pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        screen.draw(canvas);
    }

    private void back(Activity activity) {
        // Both down and up are sent, because back handling in the activity and in dialogs can act
        // on either one.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(Activity activity, View view) {
        // Taps the centre, for example (50, 20) on a 100 by 40 view.
        tap(activity, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Taps the view at x, y of its own. */
    private void tap(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        // Window coordinates are needed because events go to the activity, which routes them down
        // from the decor view.
        view.getLocationInWindow(at);
        // Zero steps gives a down and an up 10 ms apart, which counts as a tap and not a drag.
        stroke(activity, at[0] + x, at[1] + y, at[0] + x, at[1] + y, 0, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keypad's keys with the codes ('D' for Del). */
    private void type(Activity activity, KeyboardView keypad, String codes) {
        // Each character looks up the key whose first code equals it, so digits and 'R' match keys
        // by character code. A character with no key is skipped without any error.
        for (char code : codes.toCharArray()) {
            for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
                // Key positions are relative to the keyboard area, so the keypad's padding is
                // added to reach view coordinates.
                if (key.codes[0] == (code == 'D' ? Keyboard.KEYCODE_DELETE : code)) {
                    tap(activity, keypad, keypad.getPaddingLeft() + key.x + key.width / 2f,
                            keypad.getPaddingTop() + key.y + key.height / 2f);
                }
            }
        }
    }

    /** One finger moving in steps of stepMs each. */
    private void stroke(Activity activity, float fromX, float fromY, float toX, float toY, int steps, int stepMs) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Move i lies i/steps of the way along; for example, with 20 steps the tenth move is at
        // the midpoint.
        for (int i = 1; i <= steps; i++) {
            // touch adds another 10 ms, so consecutive moves end up stepMs apart; 20 steps of 50
            // ms span 1 s.
            time += stepMs - 10;
            touch(activity, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
        touch(activity, MotionEvent.ACTION_UP, toX, toY);
    }

    /** A quick horizontal stroke across the result. */
    private void fling(Activity activity, float fromX, float toX) {
        // Five moves 10 ms apart over 240 px is fast enough to register as a fling.
        stroke(activity, fromX, 250, toX, 250, 5, 10);
    }

    /** One finger rests at the left while the other moves, from fromSpan to toSpan away. */
    private void pinch(Activity activity, float fromSpan, float toSpan) {
        // Puts pointer index 1 into the action, so the POINTER_DOWN and POINTER_UP events refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(activity, MotionEvent.ACTION_DOWN, 10, 250);
        // Both fingers are listed in every event while the second is down, because MotionEvent
        // reports all active pointers.
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | second, 10, 250, 10 + fromSpan, 250);
        for (int i = 1; i <= 5; i++) {
            // With spans 300 to 190, the moves put the second finger 278, 256, 234, 212 and 190 px
            // from the first.
            touch(activity, MotionEvent.ACTION_MOVE, 10, 250, 10 + fromSpan + (toSpan - fromSpan) * i / 5, 250);
        }
        touch(activity, MotionEvent.ACTION_POINTER_UP | second, 10, 250, 10 + toSpan, 250);
        touch(activity, MotionEvent.ACTION_UP, 10, 250);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one touch event, 10 ms after the previous one, with a finger at each x, y pair. */
    private void touch(Activity activity, int action, float... xy) {
        // Takes the later of the previous time plus 10 and the clock, so times never run
        // backwards, even across gestures.
        time = Math.max(time + 10, SystemClock.uptimeMillis());
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = time;
        }
        // Each x, y pair becomes one pointer with ids 0, 1 and so on; an odd trailing value is
        // dropped by the halving.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, time, action, props.length, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.dispatchTouchEvent(event);
        // The event is returned to MotionEvent's pool after it has been dispatched.
        event.recycle();
    }
}
