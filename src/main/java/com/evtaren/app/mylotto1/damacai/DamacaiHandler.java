package com.evtaren.app.mylotto1.damacai;

import com.j256.ormlite.dao.Dao;
import com.evtaren.app.mylotto1.core.AbstractLotteryHandler;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.util.DatabaseHelper;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

public class DamacaiHandler extends AbstractLotteryHandler<DamacaiResult> {

  @Override
  public Dao<DamacaiResult, Integer> getDao(DatabaseHelper dbHelper) throws SQLException {
    return dbHelper.getDamacaiResultDao();
  }

  /**
   * The draws of the past-results answer, newest first. A null parse gives an empty list.
   */
  @Override
  public ArrayList<Draw> parseDrawDates(String json) {
    final ArrayList<Draw> draws = new ArrayList<>();
    ArrayList<DamacaiResult> results = MyLotteryUtil.parseDamacaiPast6Results(json);
    if (results != null) {
      // Sorts the parsed list in place by the reverse of DamacaiResult's natural order. The
      // entries must be mutually comparable, or sort throws ClassCastException.
      Collections.sort(results, Collections.reverseOrder());
      for (DamacaiResult result : results) {
        draws.add(result.toDraw());
      }
    }
    return draws;
  }

  /**
   * The first (newest) result of the answer, or null when there is none.
   */
  @Override
  public DamacaiResult parseResult(String json) {
    ArrayList<DamacaiResult> results = MyLotteryUtil.parseDamacaiPast6Results(json);
    // Unlike parseDrawDates, this does not sort, so it takes whichever entry the answer lists
    // first.
    return (results == null || results.isEmpty()) ? null : results.get(0);
  }
}
