package com.evtaren.app.mylotto1.sportstoto;

import com.j256.ormlite.dao.Dao;
import com.evtaren.app.mylotto1.core.AbstractLotteryHandler;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.util.DatabaseHelper;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class SportsTotoHandler extends AbstractLotteryHandler<SportsTotoResult> {

    public final DatabaseHelper databaseHelper;

    public SportsTotoHandler(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    @Override
    public Dao<SportsTotoResult, Integer> getDao(DatabaseHelper dbHelper) throws SQLException {
        return dbHelper.getSportsTotoResultDao();
    }

    /**
     * Stores the draws of a month results page as the start-up sync does, then lists every stored
     * draw, newest first, so the months the sync fetched earlier are in the list too.
     */
    @Override
    public ArrayList<Draw> parseDrawDates(String html) {
        try {
            // The return value is not used; the list is read back from the database. A page with
            // no new draws therefore still yields every stored draw.
            new SportsTotoDrawsRequest(databaseHelper).parseDrawDate(html);

            ArrayList<Draw> draws = new ArrayList<>();
            // false orders by drawDate descending, newest first. The string must match the stored
            // column name.
            for (SportsTotoDbDraw dbDraw : databaseHelper.getSportsTotoDrawsDao().queryBuilder().orderBy("drawDate", false).query()) {
                // The draw number is the part of "1007/20" before the slash, as in SportsTotoResult.
                draws.add(dbDraw.toDraw());
            }
            return draws;
        } catch (Exception e) {
            // SQL and parse failures alike leave as an unchecked exception, with the cause kept.
            throw new RuntimeException(e);
        }
    }

    /**
     * An answer without any entry (an empty array) has no draw number and counts as no result.
     */
    @Override
    public SportsTotoResult parseResult(String json) {
        // A null from the parser also counts as no result.
        SportsTotoResult result = MyLotteryUtil.parseSportsTotoResult(json);
        return (result == null || result.drawNumStr == null) ? null : result;
    }
}
