/*
 * Deletes stored Sports Toto draws older than three months, then fetches fresh data on a
 * background thread. go() starts a thread that calls run(). run() prunes rows by their drawDate
 * column and counts what is left. It then asks SportsTotoDrawsRequest for the current month, and
 * also for the three previous months when fewer than ten draws remain. Each month request starts
 * its own thread. An SQLException is logged and ends the run.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.evtaren.app.mylotto1.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class InitSportsTotoHelper implements Runnable {

    public static final String tag = InitSportsTotoHelper.class.getSimpleName();
    public final DatabaseHelper databaseHelper;

    public InitSportsTotoHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Uses the device's default time zone. Calendar clamps the day, so on 31 May the result is 28
     * or 29 February.
     */
    public static Date getThreeMonthsAgo() {
        Calendar calendarInstance = Calendar.getInstance();
        calendarInstance.add(Calendar.MONTH, -3);

        return calendarInstance.getTime();
    }

    public final void requestPreviousMonths(DatabaseHelper databaseHelper) {
        SportsTotoDrawsRequest.requestDrawsForMonth(databaseHelper, -1);
        SportsTotoDrawsRequest.requestDrawsForMonth(databaseHelper, -2);
        SportsTotoDrawsRequest.requestDrawsForMonth(databaseHelper, -3);
    }

    public final void requestCurrentMonth(DatabaseHelper databaseHelper) {
        SportsTotoDrawsRequest.requestDrawsForMonth(databaseHelper, 0);
    }

    public void go() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            Dao<SportsTotoDbDraw, String> sportsTotoDao = this.databaseHelper.getSportsTotoDrawsDao();
            DeleteBuilder<SportsTotoDbDraw, String> deleteBuilderSportsToto = sportsTotoDao.deleteBuilder();
            deleteBuilderSportsToto.where().lt("drawDate", getThreeMonthsAgo());

            sportsTotoDao.delete(deleteBuilderSportsToto.prepare());

            // then update with latest data
            long drawCount = sportsTotoDao.countOf();

            requestCurrentMonth(this.databaseHelper);
            // The count is taken after pruning but before any download finishes, because the month
            // requests run on their own threads. A sparse store is backfilled with three more
            // months.
            if (drawCount < 10) {
                this.requestPreviousMonths(this.databaseHelper);
            }
        } catch (SQLException e) {
            Log.e(tag, "error", e);
        }
    }
}
