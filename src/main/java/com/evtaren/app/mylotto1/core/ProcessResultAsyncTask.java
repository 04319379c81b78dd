package com.evtaren.app.mylotto1.core;

import android.os.AsyncTask;
import android.util.Log;

import com.evtaren.app.mylotto1.MyLottoActivity;

/**
 * Parses a result response and stores it off the main thread, then shows it on the main thread.
 * A response that gives no result shows the "invalid draw" path of the fragment instead.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class ProcessResultAsyncTask extends AsyncTask<String, Void, LotteryResult> {
    public static final String LOG_TAG = ProcessResultAsyncTask.class.getSimpleName();

    public final MyLottoActivity activity;
    public final AbstractTwoPassGameFragment fragment;
    public final LotteryHandler handler;

    public ProcessResultAsyncTask(MyLottoActivity activity, AbstractTwoPassGameFragment fragment, LotteryHandler handler) {
        this.activity = activity;
        this.fragment = fragment;
        this.handler = handler;
    }

    /**
     * A failure while parsing counts as nothing parsed; a failure while storing is only logged and
     * the parsed result is still shown.
     */
    @Override
    protected LotteryResult doInBackground(String... responses) {
        LotteryResult result = null;
        try {
            // Only the first response is read. Called with none, it throws inside the try and the
            // invalid-draw path shows.
            result = handler.parseResult(responses[0]);
            if (result != null) {
                // Stored before onPostExecute shows it; only a non-null result is stored.
                handler.createOrUpdate(activity.getHelper(), result);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to process result", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(LotteryResult result) {
        // Runs on the main thread, so the fragment's views can be touched here.
        if (result == null) {
            fragment.resultsNotAvailable();
        } else {
            fragment.displayDrawResult(result);
        }
    }
}
