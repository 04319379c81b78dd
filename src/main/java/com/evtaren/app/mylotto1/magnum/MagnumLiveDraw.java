/*
 * Fetches the live-draw XML, maps its elements onto this class's fields with Simple XML, converts
 * them to a MagnumResult and passes it to a ResultHandler. Two instances take part: the fragment
 * builds one with a context and handler to run load(), and xmlToObject fills a second one, through
 * the no-arg constructor, with the parsed data. The flow is load, then the Volley queue, then
 * onResponse, then processLiveXml, then toResult, then handler.onLiveResultAvailable. Failures are
 * only logged, so the handler is called only on success.
 */
package com.evtaren.app.mylotto1.magnum;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtaren.app.mylotto1.core.network.MyVolley;
import com.evtaren.app.mylotto1.core.network.ResultQueryRequest;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class MagnumLiveDraw {

	/** The Constant TAG. */
	public static final String TAG = "MagnumLiveDraw";

	@Element(name = "DrawID")
	public String drawID;

	@Element(name = "DrawDate")
	private String drawDateStr;

	/**
	 * T1 to T3 hold letter codes, not numbers: each picks one of S01 to S13 as the 1st, 2nd or 3rd
	 * prize (see pickPrize).
	 */
	@Element(name = "T1")
	public String T1;

	@Element(name = "T2")
	public String T2;

	@Element(name = "T3")
	public String T3;

	@Element(name = "Powerball1")
	public String Powerball1;

	@Element(name = "Powerball2")
	public String Powerball2;

	@Element(name = "C01")
	public String C01;

	@Element(name = "C02")
	public String C02;

	@Element(name = "C03")
	public String C03;

	@Element(name = "C04")
	public String C04;

	@Element(name = "C05")
	public String C05;

	@Element(name = "C06")
	public String C06;

	@Element(name = "C07")
	public String C07;

	@Element(name = "C08")
	public String C08;

	@Element(name = "C09")
	public String C09;

	@Element(name = "C10")
	public String C10;

	@Element(name = "S01")
	public String S01;

	@Element(name = "S02")
	public String S02;

	@Element(name = "S03")
	public String S03;

	@Element(name = "S04")
	public String S04;

	@Element(name = "S05")
	public String S05;

	@Element(name = "S06")
	public String S06;

	@Element(name = "S07")
	public String S07;

	@Element(name = "S08")
	public String S08;

	@Element(name = "S09")
	public String S09;

	@Element(name = "S10")
	public String S10;

	@Element(name = "S11")
	public String S11;

	@Element(name = "S12")
	public String S12;

	@Element(name = "S13")
	public String S13;

	/**
	 * Set only by the two-argument constructor; instances filled from XML have no handler or
	 * context.
	 */
	public ResultHandler handler;

	public Context context;

	public MagnumLiveDraw() {
	}

	public MagnumLiveDraw(Context context, ResultHandler handler) {
		this.handler = handler;
		this.context = context;
	}

	public final MagnumResult toResult(MagnumLiveDraw liveDraw) {
		// S01 to S13 are kept in feed order, so the letter codes map A to S01 and M to S13. The
		// list is made read-only so that picks never change the indexes.
		List<String> sortedResults = new ArrayList<>();
		{
			sortedResults.add(liveDraw.S01);
			sortedResults.add(liveDraw.S02);
			sortedResults.add(liveDraw.S03);
			sortedResults.add(liveDraw.S04);
			sortedResults.add(liveDraw.S05);
			sortedResults.add(liveDraw.S06);
			sortedResults.add(liveDraw.S07);
			sortedResults.add(liveDraw.S08);
			sortedResults.add(liveDraw.S09);
			sortedResults.add(liveDraw.S10);
			sortedResults.add(liveDraw.S11);
			sortedResults.add(liveDraw.S12);
			sortedResults.add(liveDraw.S13);
			sortedResults = Collections.unmodifiableList(sortedResults);
		}
		// This working copy loses each number picked as a top prize. When T1 to T3 all pick, 13 -
		// 3 = 10 numbers remain and become Special1 to Special10. If a code is blank nothing is
		// removed, and only the first 10 of the remaining numbers are used.
		ArrayList<String> unsortedResults = new ArrayList<>(sortedResults);

		MagnumResult result = new MagnumResult();
		{
			// The picks run in prize order. For example, T1 "C" gives S03 as the first prize and
			// removes it from the copy before T2 is read.
			result.FirstPrize = pickPrize(liveDraw.T1, sortedResults, unsortedResults);
			result.SecondPrize = pickPrize(liveDraw.T2, sortedResults, unsortedResults);
			result.ThirdPrize = pickPrize(liveDraw.T3, sortedResults, unsortedResults);

			result.Special1 = unsortedResults.get(0);
			result.Special2 = unsortedResults.get(1);
			result.Special3 = unsortedResults.get(2);
			result.Special4 = unsortedResults.get(3);
			result.Special5 = unsortedResults.get(4);
			result.Special6 = unsortedResults.get(5);
			result.Special7 = unsortedResults.get(6);
			result.Special8 = unsortedResults.get(7);
			result.Special9 = unsortedResults.get(8);
			result.Special10 = unsortedResults.get(9);

			result.Console1 = liveDraw.C01;
			result.Console2 = liveDraw.C02;
			result.Console3 = liveDraw.C03;
			result.Console4 = liveDraw.C04;
			result.Console5 = liveDraw.C05;
			result.Console6 = liveDraw.C06;
			result.Console7 = liveDraw.C07;
			result.Console8 = liveDraw.C08;
			result.Console9 = liveDraw.C09;
			result.Console10 = liveDraw.C10;

			// The live feed has no winner elements, so every winner count is set to -1.
			result.Jackpot1Winner = -1;
			result.Jackpot2Winner = -1;
			result.GoldJackpot1Winner = -1;
			result.GoldJackpot2Winner = -1;

			result.drawDateStr = liveDraw.drawDateStr;
			result.DrawID = liveDraw.drawID;
			result.Powerball1 = liveDraw.Powerball1;
			result.Powerball2 = liveDraw.Powerball2;
			// Derived state is filled in here, just as MagnumHandler.parseResult does for archived
			// results.
			result.updateState();
		}
		return result;
	}

	/**
	 * Picks the number referenced by the letter code (A = first entry) and removes it from the remaining numbers.
	 */
	public final String pickPrize(String prizeCode, List<String> sortedResults, ArrayList<String> unsortedResults) {
		// A null or blank code yields an empty prize, and nothing is removed from unsortedResults.
		if (prizeCode == null || prizeCode.trim().length() == 0) {
			return "";
		}
		// The first character of the untrimmed code is read, and its distance from 'A' is the
		// index: "A" gives 0 and "M" gives 12. A character outside A to M throws
		// IndexOutOfBoundsException, which processLiveXml catches.
		String result = sortedResults.get(prizeCode.charAt(0) - 'A');
		// remove(Object) drops the first equal string, so a number that appears twice loses only
		// one copy.
		unsortedResults.remove(result);
		return result;
	}

	public void load() {
		final MagnumLiveDraw draw = this;
		Response.Listener<String> onLiveLoad = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The response is parsed by the instance that started the request, which is the
				// one holding the handler.
				draw.processLiveXml(response);
			}
		};
		ResultQueryRequest request = new ResultQueryRequest(context, "http://static.magnum.my/api_caches/live_draw_v2/live_draw.xml", onLiveLoad,
				createErrorListener(), false);
		MyVolley.addRequestToQueue(request);
	}

	private void processLiveXml(String response) {
		try {
			// A null parse result or a bad letter code throws inside toResult. The catch below
			// logs it, and the handler is not called.
			MagnumLiveDraw draw = MyLotteryUtil.xmlToObject(MagnumLiveDraw.class, response);
			handler.onLiveResultAvailable(toResult(draw));
		} catch (Exception ex) {
			Log.e(TAG, "Unable to process live draw", ex);
		}
	}

	public final Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Download errors are only logged, and the ResultHandler gets no callback for
				// them.
				logDownloadError(error);
			}
		};
	}

	/**
	 * Just logs errors that occur downloading the live draw.
	 *
	 * @param error VolleyError
	 */
	public static void logDownloadError(VolleyError error) {
		Log.e(TAG, "Unable to download live draw", error);
	}

	public interface ResultHandler {
		void onLiveResultAvailable(MagnumResult result);
	}
}
