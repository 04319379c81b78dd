/*
 * Shows Sports Toto draw results on one screen split into 4D, 5D, 6D and Toto sections, of which
 * only the selected one is visible. doCreateView binds the draw header, builds the four section
 * helpers and keeps them in sections. doDisplayDrawResult and select then work by looping over
 * that list. The overridden hooks supply the past-result URL for a draw date, the draw-list URL
 * and a SportsTotoHandler tied to the activity's database helper. loadLiveDraw fetches the live
 * result on its own and hands a parsed result to handleLiveResult, while the draw number text
 * stays disabled from onLoadStarted until onLoadEnded.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.AbstractTwoPassGameFragment;
import com.evtaren.app.mylotto1.core.LotteryHandler;
import com.evtaren.app.mylotto1.core.UISectionHelper;
import com.evtaren.app.mylotto1.core.network.MyVolley;
import com.evtaren.app.mylotto1.core.network.ResultQueryRequest;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Sports Toto game screen: the 4D, 5D, 6D and Toto (6/55, 6/58, 6/63) sections, one shown at a
 * time and switched by their buttons.
 */
public class SportsTotoFragment extends AbstractTwoPassGameFragment<SportsTotoResult> {
    /**
     * Tag for the log lines written when the live request fails or its answer cannot be handled.
     */
    public static final String TAG = SportsTotoFragment.class.getSimpleName();

    /**
     * Fetched by loadLiveDraw, and its answer is read as a live result with its own parser, not as
     * past results.
     */
    public static final String LIVE_RESULT_URL = "http://results-api.example/api/results/live";

    public TextView drawNumText;
    public TextView drawDateText;

    public SportsToto4dUiHelper fourDHelper;
    public SportsToto5dUiHelper fiveDHelper;
    public SportsToto6dUiHelper sixDHelper;
    public SportsTotoTotoUiHelper totoHelper;
    /**
     * The four helpers in the order they are built, so select and doDisplayDrawResult reach every
     * section in one loop; it stays null until doCreateView runs.
     */
    public List<UISectionHelper<SportsTotoResult>> sections;

    @Override
    public void doCreateView(ViewGroup rootView) {
        // Enabled once a load ends.
        drawNumText = AppHelper.findById(rootView, R.id.draw_num);
        drawNumText.setEnabled(false);
        drawDateText = AppHelper.findById(rootView, R.id.draw_date);

        // Each helper is given this fragment together with its own container and button, all found
        // in the same root view.
        fourDHelper = new SportsToto4dUiHelper(this, AppHelper.findById(rootView, R.id.container_4d), AppHelper.findById(rootView, R.id.button_4d));
        fiveDHelper = new SportsToto5dUiHelper(this, AppHelper.findById(rootView, R.id.container_5d), AppHelper.findById(rootView, R.id.button_5d));
        sixDHelper = new SportsToto6dUiHelper(this, AppHelper.findById(rootView, R.id.container_6d), AppHelper.findById(rootView, R.id.button_6d));
        totoHelper = new SportsTotoTotoUiHelper(this, AppHelper.findById(rootView, R.id.container_toto), AppHelper.findById(rootView, R.id.button_toto));

        // The list must be filled before select runs below, since select only loops over it; with
        // an empty list nothing would be shown or hidden.
        sections = new ArrayList<>();
        sections.add(fourDHelper);
        sections.add(fiveDHelper);
        sections.add(sixDHelper);
        sections.add(totoHelper);
        // Each section builds its own views only after all four helpers exist.
        for (UISectionHelper<SportsTotoResult> section : sections) {
            section.doCreateView(rootView);
        }

        // The 4D section is the one visible when the screen first opens.
        select(fourDHelper);
    }

    /**
     * Shows the given section and hides the others; called by the section buttons.
     */
    public void select(UISectionHelper<?> selected) {
        // Sections are matched by identity, so passing a helper that is not in the list hides all
        // four.
        for (UISectionHelper<SportsTotoResult> section : sections) {
            if (section == selected) {
                section.show();
            } else {
                section.hide();
            }
        }
    }

    /**
     * The result of the draw's date from the results API.
     */
    @Override
    public String getResultsPage(int drawNum, Date drawDate) {
        return SportsTotoUtil.pastDrawUrl(drawDate);
    }

    /**
     * This month's results page, the one the start-up sync reads first; the handler adds the draws
     * already stored.
     */
    @Override
    public String getDrawDatesPage() {
        // A new request object is made on each call, here only to build the URL from the
        // activity's database helper.
        return new SportsTotoDrawsRequest(activity.getHelper()).buildDrawUrl(0);
    }

    @Override
    public void onLoadStarted() {
        // For as long as a load runs, the draw number stays disabled and the refresh indicator
        // stays on; onLoadEnded reverses both.
        drawNumText.setEnabled(false);
        setRefreshing(true);
    }

    @Override
    public void onLoadEnded() {
        drawNumText.setEnabled(true);
        setRefreshing(false);
    }

    @Override
    public LotteryHandler<SportsTotoResult> createHandler() {
        // Each call gives a new handler on the activity's database helper, which its draw-list
        // parsing also writes to.
        return new SportsTotoHandler(activity.getHelper());
    }

    @Override
    public void loadLiveDraw() {
        // Success and failure come back to the two method references below through the shared
        // Volley queue.
        MyVolley.addRequestToQueue(new ResultQueryRequest(activity.getApplicationContext(), LIVE_RESULT_URL,
                this::onLiveResponse, this::onLiveError, false));
    }

    /**
     * A live answer that does not parse is only logged.
     */
    private void onLiveResponse(String response) {
        try {
            // Any exception, from parsing or from handleLiveResult, is caught here so it does not
            // leave the response callback.
            handleLiveResult(MyLotteryUtil.parseSportsTotoLiveResult(response));
        } catch (Exception e) {
            Log.e(TAG, "Unable to process live result", e);
        }
    }

    private void onLiveError(VolleyError error) {
        // A failed download is logged and nothing else on the screen changes.
        Log.e(TAG, "Unable to download live result", error);
    }

    @Override
    public void doDisplayDrawResult(SportsTotoResult result) {
        // The draw number string is shown in square brackets, so 1007/20 appears as [1007/20].
        drawNumText.setText("[" + result.drawNumStr + "]");
        drawDateText.setText(MyLotteryUtil.formatDisplayDate(result.getDrawDate()));

        // The header is filled first, then every section gets the same result in list order.
        for (UISectionHelper<SportsTotoResult> section : sections) {
            section.doDisplayDrawResult(result);
        }
    }

    @Override
    public int getToolbarIconTint() {
        return 0;
    }

    @Override
    public int getActionBarColour() {
        // Sports Toto red, opaque.
        return 0xFFD32F2F;
    }

    @Override
    public String getPrefPrefix() {
        return "sportstoto";
    }

    @Override
    public int getLayoutId() {
        return R.layout.sportstoto_fragment;
    }
}
