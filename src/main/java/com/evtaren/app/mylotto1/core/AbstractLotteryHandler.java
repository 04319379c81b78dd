/*
 * Gives lottery handlers shared storage over the DAO that each subclass supplies through getDao.
 * Saving inserts or updates a result by its id, and a lookup by draw number logs any SQL error and
 * returns null instead of throwing.
 */
package com.evtaren.app.mylotto1.core;

import android.util.Log;

import com.evtaren.app.mylotto1.util.DatabaseHelper;

import java.sql.SQLException;

public abstract class AbstractLotteryHandler<T extends LotteryResult> implements LotteryHandler<T> {
    public static final String LOG_TAG = AbstractLotteryHandler.class.getSimpleName();

    @Override
    public void createOrUpdate(DatabaseHelper helper, T result) throws SQLException {
        getDao(helper).createOrUpdate(result);
    }

    @Override
    public T getResult(DatabaseHelper helper, int drawNum) {
        T result = null;
        try {
            result = getDao(helper).queryForId(drawNum);
        } catch (SQLException e) {
            Log.e(LOG_TAG, "Unable to query for result", e);
        }

        return result;
    }
}
