package com.evtaren.app.mylotto1.damacai;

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

import java.util.Date;

/**
 * The Damacai game screen: prizes, starters, consolations, jackpots and the quick check.
 *
 * @see DamacaiQuickCheckHelper
 */
public class DamacaiFragment extends AbstractTwoPassGameFragment<DamacaiResult> implements BackPressedListener {

  public static final String PAST6_RESULTS_URL = "http://damacai-api.example/api/results/past6?date=";

  /** The last shown result. */
  public DamacaiResult lastResult;

  /** Whether at least one result has been shown; the quick check matches nothing before. */
  public boolean hasResult;

  public TextView drawNumText;
  public TextView drawDateText;

  public FourDTextView firstPrizeText;
  public FourDTextView secondPrizeText;
  public FourDTextView thirdPrizeText;

  /** The starter (special) prize 1-10 texts. */
  public FourDTextView[] starterTexts = new FourDTextView[10];

  /** The consolation prize 1-10 texts. */
  public FourDTextView[] consolationTexts = new FourDTextView[10];

  public TextView jackpot3DText;
  public TextView winner3DText;
  public TextView jackpot1_1Plus3DText;
  public TextView winner1_1Plus3DText;
  public TextView jackpot2_1Plus3DText;
  public TextView winner2_1Plus3DText;
  public TextView dmcJackpot1Text;
  public TextView dmcJackpot2Text;

  public DamacaiQuickCheckHelper quickCheckHelper;
  public View scrollView;

  public static <T extends View> T findView(View rootView, @IdRes int idRes) {
    return AppHelper.findById(rootView, idRes);
  }

  @Override
  public void doCreateView(ViewGroup rootView) {
    // Enabled once a load ends.
    drawNumText = findView(rootView, R.id.draw_num);
    drawNumText.setEnabled(false);

    drawDateText = findView(rootView, R.id.draw_date);
    firstPrizeText = findView(rootView, R.id.first_prize);
    secondPrizeText = findView(rootView, R.id.second_prize);
    thirdPrizeText = findView(rootView, R.id.third_prize);
    starterTexts[0] = findView(rootView, R.id.sp1);
    starterTexts[1] = findView(rootView, R.id.sp2);
    starterTexts[2] = findView(rootView, R.id.sp3);
    starterTexts[3] = findView(rootView, R.id.sp4);
    starterTexts[4] = findView(rootView, R.id.sp5);
    starterTexts[5] = findView(rootView, R.id.sp6);
    starterTexts[6] = findView(rootView, R.id.sp7);
    starterTexts[7] = findView(rootView, R.id.sp8);
    starterTexts[8] = findView(rootView, R.id.sp9);
    starterTexts[9] = findView(rootView, R.id.sp10);
    consolationTexts[0] = findView(rootView, R.id.cs1);
    consolationTexts[1] = findView(rootView, R.id.cs2);
    consolationTexts[2] = findView(rootView, R.id.cs3);
    consolationTexts[3] = findView(rootView, R.id.cs4);
    consolationTexts[4] = findView(rootView, R.id.cs5);
    consolationTexts[5] = findView(rootView, R.id.cs6);
    consolationTexts[6] = findView(rootView, R.id.cs7);
    consolationTexts[7] = findView(rootView, R.id.cs8);
    consolationTexts[8] = findView(rootView, R.id.cs9);
    consolationTexts[9] = findView(rootView, R.id.cs10);

    // First prize first: the helper takes views[0]'s background as the neutral one.
    quickCheckHelper = new DamacaiQuickCheckHelper(getActivity(), this, new FourDTextView[]{firstPrizeText, secondPrizeText, thirdPrizeText,
        starterTexts[0], starterTexts[1], starterTexts[2], starterTexts[3], starterTexts[4],
        starterTexts[5], starterTexts[6], starterTexts[7], starterTexts[8], starterTexts[9],
        consolationTexts[0], consolationTexts[1], consolationTexts[2], consolationTexts[3], consolationTexts[4],
        consolationTexts[5], consolationTexts[6], consolationTexts[7], consolationTexts[8], consolationTexts[9]});
    quickCheckHelper.doCreateView(rootView);

    jackpot3DText = findView(rootView, R.id.jackpot_3d_amount);
    winner3DText = findView(rootView, R.id.jackpot_3d_winner);
    jackpot1_1Plus3DText = findView(rootView, R.id.jackpot1_1plus3d_amount);
    winner1_1Plus3DText = findView(rootView, R.id.jackpot1_1plus3d_winner);
    jackpot2_1Plus3DText = findView(rootView, R.id.jackpot2_1plus3d_amount);
    winner2_1Plus3DText = findView(rootView, R.id.jackpot2_1plus3d_winner);
    dmcJackpot1Text = findView(rootView, R.id.dmc_jackpot1_amount);
    dmcJackpot2Text = findView(rootView, R.id.dmc_jackpot2_amount);

    scrollView = rootView.findViewById(R.id.scrollView);
  }

  @Override
  public boolean doBack() {
    // True only when the custom keypad was open and has just been hidden.
    return quickCheckHelper != null && quickCheckHelper.doBack();
  }

  /**
   * Sets up the winner text for a jackpot: "no winner" for 0, blank for -1 (unknown).
   */
  public final void setWinnerText(TextView textView, int winners) {
    if (winners == 0) {
      textView.setText(activity.getString(R.string.no_winner));
    } else if (winners == -1) {
      textView.setText("");
    } else {
      textView.setText(activity.getString(R.string.has_winner, winners));
    }
  }

  /**
   * The past results up to the draw's date; the handler takes the newest of them.
   */
  @Override
  public String getResultsPage(int drawNum, Date drawDate) {
    return PAST6_RESULTS_URL + DamacaiPast6ResultsDeserializer.DATE_FORMAT.get().format(drawDate);
  }

  /**
   * The past results up to today make the draw list.
   */
  @Override
  public String getDrawDatesPage() {
    return PAST6_RESULTS_URL + DamacaiPast6ResultsDeserializer.DATE_FORMAT.get().format(new Date());
  }

  @Override
  public void onLoadStarted() {
    drawNumText.setEnabled(false);
    setRefreshing(true);
  }

  @Override
  public void onLoadEnded() {
    drawNumText.setEnabled(true);
    setRefreshing(false);
  }

  @Override
  public LotteryHandler<DamacaiResult> createHandler() {
    return new DamacaiHandler();
  }

  @Override
  public void loadLiveDraw() {
  }

  @Override
  public void doDisplayDrawResult(DamacaiResult result) {
    lastResult = result;

    drawNumText.setText("[" + lastResult.drawNumStr + "]");
    drawDateText.setText(MyLotteryUtil.formatDisplayDate(lastResult.getDrawDate()));

    firstPrizeText.setText(lastResult.firstPrize);
    secondPrizeText.setText(lastResult.secondPrize);
    thirdPrizeText.setText(lastResult.thirdPrize);

    starterTexts[0].setText(lastResult.starter1);
    starterTexts[1].setText(lastResult.starter2);
    starterTexts[2].setText(lastResult.starter3);
    starterTexts[3].setText(lastResult.starter4);
    starterTexts[4].setText(lastResult.starter5);
    starterTexts[5].setText(lastResult.starter6);
    starterTexts[6].setText(lastResult.starter7);
    starterTexts[7].setText(lastResult.starter8);
    starterTexts[8].setText(lastResult.starter9);
    starterTexts[9].setText(lastResult.starter10);

    consolationTexts[0].setText(lastResult.console1);
    consolationTexts[1].setText(lastResult.console2);
    consolationTexts[2].setText(lastResult.console3);
    consolationTexts[3].setText(lastResult.console4);
    consolationTexts[4].setText(lastResult.console5);
    consolationTexts[5].setText(lastResult.console6);
    consolationTexts[6].setText(lastResult.console7);
    consolationTexts[7].setText(lastResult.console8);
    consolationTexts[8].setText(lastResult.console9);
    consolationTexts[9].setText(lastResult.console10);

    MyLotteryUtil.setAmount(jackpot3DText, lastResult.jackpot_3D);
    setWinnerText(winner3DText, lastResult.winner_3D);
    MyLotteryUtil.setAmount(jackpot1_1Plus3DText, lastResult.jackpot1_1Plus3D);
    setWinnerText(winner1_1Plus3DText, lastResult.winner1_1Plus3D);
    MyLotteryUtil.setAmount(jackpot2_1Plus3DText, lastResult.jackpot2_1Plus3D);
    setWinnerText(winner2_1Plus3DText, lastResult.winner2_1Plus3D);
    MyLotteryUtil.setAmount(dmcJackpot1Text, lastResult.dmcJackpot1);
    MyLotteryUtil.setAmount(dmcJackpot2Text, lastResult.dmcJackpot2);

    // Set before the highlight update, which matches nothing until a result is shown.
    hasResult = true;
    // Re-checks any four characters already typed against the new numbers.
    quickCheckHelper.updateHighlight();
  }

  @Override
  public int getToolbarIconTint() {
    return 0;
  }

  @Override
  public int getActionBarColour() {
    // Damacai blue, opaque.
    return 0xFF1A4E9B;
  }

  @Override
  public String getPrefPrefix() {
    return "damacai";
  }

  @Override
  public int getViewInt() {
    return R.layout.damacai_fragment;
  }
}
