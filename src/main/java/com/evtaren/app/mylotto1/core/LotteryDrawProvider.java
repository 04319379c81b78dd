package com.evtaren.app.mylotto1.core;

import java.util.ArrayList;
import java.util.Date;

/**
 * Interface between lottery feed loader for parsing results and displaying and UIs
 *
 */
public interface LotteryDrawProvider<T extends LotteryResult> {

    void displayDrawResult(T result);

    void resultsNotAvailable();

    /**
     * Loading may be deferred; the result arrives later through displayDrawResult.
     */
    void selectDraw(int drawNum, Date drawDate);

    ArrayList<Draw> getAvailableDraws();
}
