/*
 * Base fragment for one lottery game screen that loads data in two passes. First it loads the list
 * of draws from the draw-dates page, then one draw's results, taken from the local database when
 * stored complete and otherwise requested over the network. onCreate restores the last viewed,
 * latest and live draw numbers from preferences under the subclass's prefix, and onCreateView
 * inflates the layout, reopens the last viewed draw and loads the draw list if none is held.
 * Selecting a draw and refreshing both wait for the activity's interstitial callback before
 * running. After the first displayed result, swipe and pinch-zoom helpers are attached to the
 * fragment root and fed by onMotion.
 */
package com.evtaren.app.mylotto1.core;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtaren.app.commons.ActionBarColourProvider;
import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.commons.NetworkHelper;
import com.evtaren.app.commons.gesture.PinchZoomGestureHelper;
import com.evtaren.app.commons.gesture.SwipeHelper;
import com.evtaren.app.commons.gesture.SwipeListener;
import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.network.MyVolley;
import com.evtaren.app.mylotto1.core.network.ResultQueryRequest;
import com.evtaren.app.mylotto1.event.SendEventOnPinchZoom;

import java.util.ArrayList;
import java.util.Date;

public abstract class AbstractTwoPassGameFragment<T extends LotteryResult> extends Fragment
        implements LotteryDrawProvider<T>, Refreshable, MotionEventListener, ActionBarColourProvider {

    public static final String LOG_TAG = AbstractTwoPassGameFragment.class.getSimpleName();
    
    public MyLottoActivity activity;
    public MyLottoPreferences preferences;

    public LotteryHandler<T> handler;

    public View fragmentRoot;
    /**
     * Set once the gesture helpers are attached, so displayDrawResult registers them only for the
     * first result shown.
     */
    public volatile boolean targetsRegistered;
    public SwipeHelper swipeHelper;
    public PinchZoomGestureHelper pinchZoomHelper;

    public ViewGroup view;
    public SwipeRefreshLayout swipeRefreshLayout;

    public Date latestDrawDate;
    public Date lastViewDrawDate;
    /**
     * -1 means no draw; onCreateView and findLastViewDrawIndex treat lastViewDrawNum == -1 as
     * nothing viewed yet.
     */
    public int latestDrawNum = -1;
    public int lastViewDrawNum = -1;

    /**
     * List of available draws for this game
     */
    public ArrayList<Draw> draws;

    public abstract int getLayoutId();
    public abstract void loadLiveDraw();
    public abstract void doCreateView(ViewGroup view);
    public abstract LotteryHandler<T> createHandler();
    public abstract String getPrefPrefix();
    public abstract String getDrawDatesPage();
    /**
     * Gives the address passed to ResultQueryRequest for one draw, built from its number and date.
     */
    public abstract String getResultsPage(int drawNum, Date drawDate);
    public abstract void doDisplayDrawResult(T result);
    /**
     * loadDraw calls onLoadStarted; onLoadEnded is called by the result listener and by the shared
     * error listener, so it also runs when a draw-list request fails.
     */
    public abstract void onLoadStarted();
    public abstract void onLoadEnded();

    public int getSwipeDrawChangeCount() {
        return 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later calls rely on this field; a host that is not a MyLottoActivity throws
        // ClassCastException here.
        this.activity = (MyLottoActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared so a recreated fragment attaches gesture helpers to its new root view on its
        // first displayed result.
        targetsRegistered = false;

        handler = createHandler();
        preferences = activity.getPreferences();

        // Read here, before onCreateView, which uses lastViewDrawNum to decide whether to reopen a
        // draw.
        lastViewDrawNum = preferences.getLastViewDrawNum(getPrefPrefix());
        lastViewDrawDate = preferences.getLastViewDrawDate(getPrefPrefix());

        latestDrawNum = preferences.getLatestDrawNum(getPrefPrefix());
        latestDrawDate = preferences.getLatestDrawDate(getPrefPrefix());
    }

    /**
     * onCreateView loads the full UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Protect against lifecycle issues
        if (container == null) {
            return null;
        }

        //  Inflate the layout for this fragment
        view = (ViewGroup)inflater.inflate(getLayoutId(), container, false);
        swipeRefreshLayout = AppHelper.findById(view, R.id.swipeRefresh);

        if (swipeRefreshLayout != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float refreshDistance = 128.0f; // dip
            // Converts 128 dip to pixels: on a screen with density 2.0 the pull must travel 256 px
            // to trigger a refresh.
            int dragMaxDist = (int) (refreshDistance * metrics.density);
            swipeRefreshLayout.setDistanceToTriggerSync(dragMaxDist);
            swipeRefreshLayout.setColorSchemeColors(getActionBarColour());

            swipeRefreshLayout.setOnRefreshListener(this::requestRefresh);
        }

        // The subclass builds its widgets before fragment_root is looked up and before any draw is
        // shown in them.
        doCreateView(view);
        fragmentRoot = view.findViewById(R.id.fragment_root);

        if (lastViewDrawNum != -1) {
            loadLiveDraw();

            int liveDrawNum = preferences.getLiveDrawNum(getPrefPrefix());

            // The last viewed draw is reopened only if it is not older than the stored live draw,
            // e.g. last viewed 500 with live 498 reopens 500, but last viewed 497 does not.
            if (lastViewDrawNum >= liveDrawNum) {
                // Load last viewed
                selectDraw(lastViewDrawNum, lastViewDrawDate);
            }
        }

        if (draws == null) { // Only load the draw list when not already available
            refresh();
        } else {
            // The list is already held, so the activity is told directly and no request is sent.
            activity.drawListAvailable();
        }

        return view;
    }

    private void requestRefresh() {
        refresh();
    }

    @Override
    public final void refresh() {
        if (! NetworkHelper.hasInternetConnection(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // No request is made here; doRefresh runs only when the interstitial calls back.
            activity.showInterstitial(this::runDoRefresh);
        }
    }

    private void runDoRefresh() {
        doRefresh();
    }

    /**
     * Overridable; the base reloads the draw list, whose response then also loads the live draw.
     */
    public void doRefresh() {
        loadDrawList();
    }

    private void selectDrawAfterInterstitial(int drawNum, Date drawDate) {
        selectOrLoadDraw(drawNum, drawDate);
    }

    @Override
    public void resultsNotAvailable() {
        Toast.makeText(activity, activity.getString(R.string.error_invalid_draw), Toast.LENGTH_SHORT).show();
        // Falls back to the last viewed draw, which passes through the interstitial and cache
        // check again.
        selectDraw(lastViewDrawNum, lastViewDrawDate);
    }

    @Override
    public void selectDraw(int drawNum, Date drawDate) {
        activity.showInterstitial(() -> selectDrawAfterInterstitial(drawNum, drawDate));
    }

    public final void selectOrLoadDraw(int drawNum, Date drawDate) {
        // getResult also returns null after an SQL error, so a failed lookup leads to a network
        // load like a missing or incomplete result.
        T result = handler.getResult(activity.getHelper(), drawNum);

        // Can Display
        if (result != null && result.isComplete()) {
            displayDrawResult(result);
        } else { // Needs loading
            loadDraw(drawNum, drawDate);
        }
    }

    public void loadDraw(int drawNum, Date drawDate) {
        // Nothing happens before onAttach has set the activity.
        if (activity == null) {
            return;
        }

        setRefreshing(true);
        onLoadStarted();

        // No request is queued once the activity is finishing.
        boolean requestSenddable = !activity.isFinishing();
        if (requestSenddable) {
            ResultResponseListener listener = new ResultResponseListener(drawNum);
            Response.ErrorListener errorListener = createErrorListener();

            MyVolley.addRequestToQueue(new ResultQueryRequest(activity.getApplicationContext(), getResultsPage(drawNum, drawDate), listener, errorListener, false));
        }
    }

    /**
     * Hands the raw response text to ProcessResultAsyncTask along with this fragment and its
     * handler; onLoadEnded runs in finally whether or not starting the task threw.
     */
    public class ResultResponseListener implements Response.Listener<String> {

        public ResultResponseListener(int drawNum) {
        }

        @Override
        public void onResponse(String response) {
            try {
                new ProcessResultAsyncTask(activity, AbstractTwoPassGameFragment.this, handler).execute(response);

            } catch (Exception e) {
                reportError(AbstractTwoPassGameFragment.this, e);
            } finally {
                onLoadEnded();
            }
        }
    }

    public static void reportError(AbstractTwoPassGameFragment fragment, Exception e) {
        fragment.logError(e);
    }

    @Override
    public void displayDrawResult(T result) {
        if (result == null) {
            Log.e(LOG_TAG, "Unable to display null result");
            // logError writes nothing for null, so only the line above is logged.
            logError(null);
        } else {
            int drawNum = result.getDrawNum();
            lastViewDrawNum = drawNum;
            lastViewDrawDate = result.getDrawDate();

            // Only a higher number moves the latest draw, e.g. viewing 480 while the latest is 500
            // leaves it at 500.
            if (drawNum > latestDrawNum) {
                latestDrawNum = drawNum;
                latestDrawDate = lastViewDrawDate;
            }

            // Stored on every display so onCreate can reopen this draw next time.
            activity.getPreferences().setLastViewDraw(getPrefPrefix(), lastViewDrawNum, lastViewDrawDate);

            doDisplayDrawResult(result);

            if (! targetsRegistered && activity != null) {
                swipeHelper = registerSwipeTarget(fragmentRoot);
                pinchZoomHelper = registerPinchZoomTarget(fragmentRoot);
                targetsRegistered = true;
            }
        }
    }

    public void loadDrawList() {
        Response.Listener<String> listener = response -> onDrawDatesResponse(response);
        Response.ErrorListener errorListener = createErrorListener();

        setRefreshing(true);
        // Uses getActivity() rather than the activity field, so it needs the fragment to be
        // attached.
        MyVolley.addRequestToQueue(new ResultQueryRequest(getActivity().getApplicationContext(), getDrawDatesPage(), listener, errorListener, false));
    }

    private void onDrawDatesResponse(String response) {
        try {
            // Any exception from parsing, from onDrawListAvailable or from loadLiveDraw stops the
            // indicator and is logged.
            draws = handler.parseDrawDates(response);
            onDrawListAvailable();
            loadLiveDraw();

        } catch (Exception e) {
            setRefreshing(false);
            logError(e);
        }
    }

    public final Response.ErrorListener createErrorListener() {
        return error -> onVolleyError(error);
    }

    private void onVolleyError(VolleyError error) {
        onLoadEnded();
        logError(error);
    }

    public final void logError(Exception e) {
        if (e != null) {
            // Every exception is logged under the no-internet message, whatever its cause.
            Log.e(LOG_TAG, activity.getString(R.string.error_no_internet), e);
        }
    }

    public void onDrawListAvailable() {
        setRefreshing(false);
        // With a missing or empty list, only the indicator is stopped.
        if (draws == null || draws.size() == 0) {
            return;
        }
        activity.drawListAvailable();

        // The first entry is taken as the newest draw; swipe navigation uses the same order, lower
        // index meaning newer.
        Draw latestDraw = draws.get(0);
        int latestDrawNoFromServer = latestDraw.getDrawNum();

        // A server number that differs from the known latest, e.g. 501 against 500, is saved as
        // latest and loaded directly without the interstitial; an equal number goes through
        // selectDraw instead.
        if (latestDrawNum != latestDrawNoFromServer) {
            activity.getPreferences().setLatestDraw(getPrefPrefix(), latestDrawNoFromServer, latestDraw.getDrawDate());

            // Preload latest draw from draw list
            latestDrawNum = latestDrawNoFromServer;
            loadDraw(latestDrawNum, latestDraw.getDrawDate());

        } else { // Draw already loaded/preloaded
            int liveDrawNum = preferences.getLiveDrawNum(getPrefPrefix());

            // A positive live number above the server's newest, e.g. live 501 against 500, leaves
            // the live result on screen and selects nothing.
            if (liveDrawNum > 0 && latestDrawNoFromServer < liveDrawNum) {
                // a newer live draw exists, keep it
            } else {
                selectDraw(latestDrawNoFromServer, latestDraw.getDrawDate()); // goes through the usual cache logic
                setRefreshing(false);
            }
        }
    }

    public void handleLiveResult(T liveDrawResult) {

        // Stored even when not shown; the result is shown only if newer than latestDrawNum, e.g.
        // 501 over 500, and through doDisplayDrawResult, so the last-viewed preferences are not
        // updated.
        preferences.setLiveDrawNum(getPrefPrefix(), liveDrawResult.getDrawNum());

        if (liveDrawResult.getDrawNum() > getLatestDrawNum()) {
            doDisplayDrawResult(liveDrawResult);
        }

        setRefreshing(false);
    }

    public SwipeHelper registerSwipeTarget(View v) {
        SwipeListener swipeListener = new SwipeListener() {
            @Override
            public void onLeftToRight() {
                // Moves one index up the list, to the older neighbour, stopping at the end;
                // nothing happens if the current draw is not in the list.
                int indexOfCurrentDraw = findLastViewDrawIndex();
                if (indexOfCurrentDraw == -1) {
                    return;
                }

                int indexOfNextDraw = indexOfCurrentDraw + 1;
                if (indexOfNextDraw < draws.size()) {
                    Draw selectedDraw = draws.get(indexOfNextDraw);
                    selectDraw(selectedDraw.getDrawNum(), selectedDraw.getDrawDate());
                }
            }

            @Override
            public void onRightToLeft() {
                int indexOfCurrentDraw = findLastViewDrawIndex();
                if (indexOfCurrentDraw == -1) {
                    return;
                }

                // Going past the newest draw triggers a refresh
                int indexOfNextDraw = indexOfCurrentDraw - 1;
                if (indexOfNextDraw >= 0) {
                    Draw selectedDraw = draws.get(indexOfNextDraw);
                    selectDraw(selectedDraw.getDrawNum(), selectedDraw.getDrawDate());
                } else {
                    refresh();
                }
            }

            @Override
            public void onDownToUp() {

            }

            @Override
            public void onUpToDown() {

            }
        };

        // Sets the field as well as returning it; displayDrawResult assigns the same object again.
        return swipeHelper = new SwipeHelper(activity, v, swipeListener);
    }

    public static int getCurrentDrawIndex(AbstractTwoPassGameFragment fragment) {
        return fragment.findLastViewDrawIndex();
    }

    public final int findLastViewDrawIndex() {
        // Linear search; -1 covers nothing viewed, no list yet, or a viewed draw that is not in
        // the list.
        if (lastViewDrawNum == -1 || draws == null) {
            return -1;
        }

        int index = 0;
        for (Draw draw: draws) {
            if (draw.getDrawNum() == lastViewDrawNum) {
                return index;
            }
            index++;
        }

        return -1;
    }

    public PinchZoomGestureHelper registerPinchZoomTarget(View v) {
        return new PinchZoomGestureHelper(activity, v, new SendEventOnPinchZoom());
    }

    @Override
    public boolean onMotion(MotionEvent e) {
        boolean consumed = false;

        if (swipeHelper == null) { // null on first time render
            consumed = false;
        } else {
            consumed = swipeHelper.onMotionEvent(e);
        }

        if (!consumed && pinchZoomHelper != null) { // pinch zoom only runs when swipe is unconsumed
            consumed = pinchZoomHelper.onMotionEvent(e);
        }

        return consumed;
    }

    public void setRefreshing(boolean refreshing) {
        // Only a stop is passed to swipeRefreshLayout; the activity receives both states.
        if (! refreshing && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }

        activity.setRefreshing(refreshing);
    }

    /**
     * Sets up the winner text for a prize/jackpot.
     *
     * @param textView TextView
     * @param winners int
     */
    public final void setWinnerText(TextView textView, int winners) {
        // 0 shows the no-winner text, -1 clears the view, any other count fills has_winner, e.g. 3
        // winners.
        if (winners == 0) {
            textView.setText(activity.getString(R.string.no_winner));
        } else if (winners == -1) {
            textView.setText("");
        } else {
            textView.setText(activity.getString(R.string.has_winner, winners));
        }
    }

    public int getLatestDrawNum() {
        return latestDrawNum;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.destroyDrawingCache();
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public ArrayList<Draw> getAvailableDraws() {
        // Returns the held list itself, null until the first draw list has been parsed.
        return draws;
    }

}
