/*
 * Per-game contract for parsing a draw list and single results from response text, and for storing
 * and reading results by draw number through an ORMLite DAO keyed by Integer.
 */
package com.evtaren.app.mylotto1.core;

import com.j256.ormlite.dao.Dao;
import com.evtaren.app.mylotto1.util.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;

public interface LotteryHandler<T extends LotteryResult> {

    ArrayList<Draw> parseDrawDates(String resultAsStr);

    T parseResult(String resultAsStr);

    void createOrUpdate(DatabaseHelper helper, T result) throws SQLException;

    T getResult(DatabaseHelper helper, int drawNum);

    Dao<T, Integer> getDao(DatabaseHelper helper) throws SQLException;
}
