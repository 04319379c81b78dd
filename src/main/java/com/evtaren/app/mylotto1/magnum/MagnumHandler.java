/*
 * Connects this game to the shared lottery handler: it supplies the table access for MagnumResult
 * and turns the downloaded XML into a list of past draws or into one result.
 */
package com.evtaren.app.mylotto1.magnum;

import com.j256.ormlite.dao.Dao;
import com.evtaren.app.mylotto1.core.AbstractLotteryHandler;
import com.evtaren.app.mylotto1.core.Draw;
import com.evtaren.app.mylotto1.model.xml.PastDrawDates;
import com.evtaren.app.mylotto1.model.xml.PastDrawDatesDraw;
import com.evtaren.app.mylotto1.util.DatabaseHelper;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.sql.SQLException;
import java.util.ArrayList;

public class MagnumHandler extends AbstractLotteryHandler<MagnumResult> {

	@Override
	public Dao<MagnumResult, Integer> getDao(DatabaseHelper dbHelper) throws SQLException {
		return dbHelper.getMagnumResultDao();
	}

	@Override
	public ArrayList<Draw> parseDrawDates(String xml) {
		final ArrayList<Draw> pastDraws = new ArrayList<>();
		// If the XML cannot be turned into an object, the method returns an empty list, not null.
		PastDrawDates drawDates = MyLotteryUtil.xmlToObject(PastDrawDates.class, xml);
		if (drawDates != null) {
			for (PastDrawDatesDraw pastDraw : drawDates.draws) {
				// Each past draw's id and date become one Draw entry, in the order they appear in
				// the file.
				pastDraws.add(MagnumResult.createMagnumDraw(pastDraw.getDrawID(), pastDraw.getDrawDate()));
			}
		}
		return pastDraws;
	}

	@Override
	public MagnumResult parseResult(String xml) {
		// This is null when the XML cannot be parsed, and then null is returned as is.
		MagnumResult result = MyLotteryUtil.xmlToObject(MagnumResult.class, xml);
		if (result != null) {
			// Derived state is filled in before the result leaves the handler, as
			// MagnumLiveDraw.toResult also does for live draws.
			result.updateState();
		}
		return result;
	}
}
