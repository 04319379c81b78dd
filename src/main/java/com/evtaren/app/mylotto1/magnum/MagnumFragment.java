/*
 * Shows one draw's results and lets the user check a number against them. doCreateView looks up
 * every result view and builds a MagnumQuickCheckHelper over the 23 prize views, so it must run
 * before any result is displayed. The base class gets this game's URLs, its MagnumHandler and its
 * styling values from the overrides here. Stored or downloaded results reach doDisplayDrawResult.
 * A live draw is loaded by MagnumLiveDraw and returns through onLiveResultAvailable. After each
 * display, lastResult and hasResult hold the shown draw, and the helper re-runs the quick check
 * against the new numbers.
 */
package com.evtaren.app.mylotto1.magnum;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.AbstractTwoPassGameFragment;
import com.evtaren.app.mylotto1.core.BackPressedListener;
import com.evtaren.app.mylotto1.core.LotteryHandler;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;
import com.evtaren.app.mylotto1.view.FourDTextView;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

/**
 * @see MagnumQuickCheckHelper
 */
public class MagnumFragment extends AbstractTwoPassGameFragment<MagnumResult> implements MagnumLiveDraw.ResultHandler, BackPressedListener  {

	/** The last load result */
	public MagnumResult lastResult;

	/** Whether at least one result has been loaded. */
	public boolean hasResult;

	/** The draw num text. */
	public TextView drawNumText;

	/** The draw date text. */
	public TextView drawDateText;

	/** The 1st prize text. */
	public FourDTextView firstPrizeText;

	/** The 2nd prize text. */
	public FourDTextView secondPrizeText;

	/** The 3rd prize text. */
	public FourDTextView thirdPrizeText;

	/** The special prize 1-10 texts. */
	public FourDTextView[] specialPrizeTexts = new FourDTextView[10];

	/** The console prize 1-10 texts. */
	public FourDTextView[] consolePrizeTexts = new FourDTextView[10];

	/** The powerball 1 text. */
	public TextView powerball1Text;

	/** The powerball 2 text. */
	public TextView powerball2Text;

	/** The jackpot 1 text. */
	public TextView jackpotAmount1Text;

	/** The jackpot 1 winners text. */
	public TextView jackpotWinner1Text;

	/** The jackpot 2 text. */
	public TextView jackpotAmount2Text;

	/** The jackpot 2 winners text. */
	public TextView jackpotWinner2Text;

	/** The gold jackpot 1 text. */
	public TextView goldJackpotAmount1Text;

	/** The gold jackpot 1 winners text. */
	public TextView goldJackpotWinner1Text;

	/** The gold jackpot 2 text. */
	public TextView goldJackpotAmount2Text;

	/** The gold jackpot 2 winners text. */
	public TextView goldJackpotWinner2Text;

	/**
	 * Created in doCreateView and null before it, which is why doBack checks it for null.
	 */
	public MagnumQuickCheckHelper quickCheckHelper;
	public View scrollView;

	/**
	 * Generic lookup: T is inferred from the field or variable the result is assigned to, so each
	 * call below needs no explicit cast.
	 */
	public static <T extends View> T findView(View rootView, @IdRes int idRes) {
		return AppHelper.findById(rootView, idRes);
	}

	public MagnumFragment() {
		Collections.emptySet();
	}

	/**
	 * Initialise the UI of the fragment.
	 */
	@Override
	public void doCreateView(ViewGroup rootView) {
		// The draw number stays disabled until the first load finishes; onLoadEnded turns it on
		// and onLoadStarted turns it off again.
		drawNumText = findView((rootView),R.id.draw_num);
		drawNumText.setEnabled(false);

		drawDateText = findView((rootView),R.id.draw_date);
		firstPrizeText = findView((rootView),R.id.first_prize);
		secondPrizeText = findView((rootView),R.id.second_prize);
		thirdPrizeText = findView((rootView),R.id.third_prize);
		// Index 0 to 9 here lines up with Special1 to Special10 in doDisplayDrawResult, and the
		// same holds for consolePrizeTexts and Console1 to Console10.
		specialPrizeTexts[0] = findView((rootView),R.id.sp1);
		specialPrizeTexts[1] = findView((rootView),R.id.sp2);
		specialPrizeTexts[2] = findView((rootView),R.id.sp3);
		specialPrizeTexts[3] = findView((rootView),R.id.sp4);
		specialPrizeTexts[4] = findView((rootView),R.id.sp5);
		specialPrizeTexts[5] = findView((rootView),R.id.sp6);
		specialPrizeTexts[6] = findView((rootView),R.id.sp7);
		specialPrizeTexts[7] = findView((rootView),R.id.sp8);
		specialPrizeTexts[8] = findView((rootView),R.id.sp9);
		specialPrizeTexts[9] = findView((rootView),R.id.sp10);
		consolePrizeTexts[0] = findView((rootView),R.id.cs1);
		consolePrizeTexts[1] = findView((rootView),R.id.cs2);
		consolePrizeTexts[2] = findView((rootView),R.id.cs3);
		consolePrizeTexts[3] = findView((rootView),R.id.cs4);
		consolePrizeTexts[4] = findView((rootView),R.id.cs5);
		consolePrizeTexts[5] = findView((rootView),R.id.cs6);
		consolePrizeTexts[6] = findView((rootView),R.id.cs7);
		consolePrizeTexts[7] = findView((rootView),R.id.cs8);
		consolePrizeTexts[8] = findView((rootView),R.id.cs9);
		consolePrizeTexts[9] = findView((rootView),R.id.cs10);
		powerball1Text = findView((rootView),R.id.powerball1);
		powerball2Text = findView((rootView),R.id.powerball2);

		// The helper is built only after all prize views are found, because its constructor reads
		// the background of views[0] (firstPrizeText) as the default. The array order is 1st, 2nd,
		// 3rd, then 10 specials and 10 consolation prizes, 3 + 10 + 10 = 23 views.
		quickCheckHelper = new MagnumQuickCheckHelper(getActivity(), this, new FourDTextView[]{firstPrizeText, secondPrizeText, thirdPrizeText,
			specialPrizeTexts[0], specialPrizeTexts[1], specialPrizeTexts[2], specialPrizeTexts[3], specialPrizeTexts[4],
			specialPrizeTexts[5], specialPrizeTexts[6], specialPrizeTexts[7], specialPrizeTexts[8], specialPrizeTexts[9],
			consolePrizeTexts[0], consolePrizeTexts[1], consolePrizeTexts[2], consolePrizeTexts[3], consolePrizeTexts[4],
			consolePrizeTexts[5], consolePrizeTexts[6], consolePrizeTexts[7], consolePrizeTexts[8], consolePrizeTexts[9]});
		// This wires the quick-check edit text, its clear button and the custom keypad found in
		// the same root view.
		quickCheckHelper.doCreateView(rootView);

		jackpotAmount1Text = findView((rootView),R.id.jackpot_amount1);
		jackpotWinner1Text = findView((rootView),R.id.jackpot_winner1);
		jackpotAmount2Text = findView((rootView),R.id.jackpot_amount2);
		jackpotWinner2Text = findView((rootView),R.id.jackpot_winner2);

		goldJackpotAmount1Text = findView((rootView),R.id.gold_jackpot_amount1);
		goldJackpotWinner1Text = findView((rootView),R.id.gold_jackpot_winner1);
		goldJackpotAmount2Text = findView((rootView),R.id.gold_jackpot_amount2);
		goldJackpotWinner2Text = findView((rootView),R.id.gold_jackpot_winner2);
		scrollView = rootView.findViewById(R.id.scrollView);
	}

	@Override
	public boolean doBack() {
		// Returns true only when the helper used the back press to hide its custom keypad. It
		// returns false before doCreateView has run, so the host can handle back as usual.
		return quickCheckHelper != null && quickCheckHelper.doBack();
	}

	@Override
	public String getResultsPage(int currentDrawIndex, Date currentDrawDate) {
		// Each draw's result file is named by its draw date, formatted with MyLotteryUtil's URL
		// date format and given an .xml suffix.
		return "http://static.magnum.my/api_caches/draw_results_v6/" + MyLotteryUtil.MAGNUM_URL_DATE_FORMAT.get().format(currentDrawDate) + ".xml";
	}

	@Override
	public String getDrawDatesPage() {
		// Unlike the results page, the list of past draw dates comes from one fixed file.
		return "http://static.magnum.my/api_caches/past_draw_dates/past_draw_dates.xml";
	}

	@Override
	public void onLoadStarted() {
		// The draw number is disabled while a load runs, and the refresh indicator shows until
		// onLoadEnded.
		drawNumText.setEnabled(false);
		setRefreshing(true);
	}

	@Override
	public void onLoadEnded() {
		drawNumText.setEnabled(true);
		setRefreshing(false);
	}

	@Override
	public LotteryHandler createHandler() {
		return new MagnumHandler();
	}

	@Override
	public void loadLiveDraw() {
		// Each call makes a new MagnumLiveDraw with this fragment as its ResultHandler. The result
		// arrives later, only on success, through onLiveResultAvailable.
		new MagnumLiveDraw(activity, this).load();
	}

	@Override
	public void onLiveResultAvailable(MagnumResult draw) {
		// The live result is passed to the base class's handleLiveResult and not shown directly.
		handleLiveResult(draw);
	}

	@Override
	public void doDisplayDrawResult(MagnumResult result) {
		new HashSet<>();

		// The result is kept so the rest of the fragment can read the draw now on screen.
		lastResult = result;

		// The draw id is shown in brackets, so an id of 4567 appears as "[4567]".
		drawNumText.setText("[" + lastResult.DrawID + "]");
		drawDateText.setText(MyLotteryUtil.formatDisplayDate(lastResult.getDrawDate()));

		firstPrizeText.setText(lastResult.FirstPrize);
		secondPrizeText.setText(lastResult.SecondPrize);
		thirdPrizeText.setText(lastResult.ThirdPrize);
		specialPrizeTexts[0].setText(lastResult.Special1);
		specialPrizeTexts[1].setText(lastResult.Special2);
		specialPrizeTexts[2].setText(lastResult.Special3);
		specialPrizeTexts[3].setText(lastResult.Special4);
		specialPrizeTexts[4].setText(lastResult.Special5);
		specialPrizeTexts[5].setText(lastResult.Special6);
		specialPrizeTexts[6].setText(lastResult.Special7);
		specialPrizeTexts[7].setText(lastResult.Special8);
		specialPrizeTexts[8].setText(lastResult.Special9);
		specialPrizeTexts[9].setText(lastResult.Special10);

		consolePrizeTexts[0].setText(lastResult.Console1);
		consolePrizeTexts[1].setText(lastResult.Console2);
		consolePrizeTexts[2].setText(lastResult.Console3);
		consolePrizeTexts[3].setText(lastResult.Console4);
		consolePrizeTexts[4].setText(lastResult.Console5);
		consolePrizeTexts[5].setText(lastResult.Console6);
		consolePrizeTexts[6].setText(lastResult.Console7);
		consolePrizeTexts[7].setText(lastResult.Console8);
		consolePrizeTexts[8].setText(lastResult.Console9);
		consolePrizeTexts[9].setText(lastResult.Console10);

		powerball1Text.setText(lastResult.Powerball1);
		powerball2Text.setText(lastResult.Powerball2);

		MyLotteryUtil.setAmount(jackpotAmount1Text, lastResult.Jackpot1Amount);
		// Live results carry -1 winner counts, set in MagnumLiveDraw.toResult, so setWinnerText
		// receives -1 for a draw still in progress.
		setWinnerText(jackpotWinner1Text, (int) lastResult.Jackpot1Winner);

		MyLotteryUtil.setAmount(jackpotAmount2Text, lastResult.Jackpot2Amount);
		setWinnerText(jackpotWinner2Text, (int) lastResult.Jackpot2Winner);

		MyLotteryUtil.setAmount(goldJackpotAmount1Text, lastResult.GoldJackpot1Amount);
		setWinnerText(goldJackpotWinner1Text, lastResult.GoldJackpot1Winner);

		MyLotteryUtil.setAmount(goldJackpotAmount2Text, lastResult.GoldJackpot2Amount);
		setWinnerText(goldJackpotWinner2Text, lastResult.GoldJackpot2Winner);

		onResultDisplayed();

		// hasResult must be true before updateMatches, because matchNumber returns false at once
		// while it is false. In the other order, the first result would never be checked.
		hasResult = true;
		// This re-checks any number already typed against the new numbers, or clears the
		// highlights if the entry is incomplete.
		quickCheckHelper.updateMatches();
	}

	public final void onResultDisplayed() {
	}

	@Override
	public int getToolbarIconTint() {
		return 0;
	}

	@Override
	public int getActionBarColour() {
		return 0xFFFDB913;
	}

	@Override
	public String getPrefPrefix() {
		return "magnum";
	}

	@Override
	public int getLayoutId() {
		return R.layout.magnum_fragment;
	}
}
