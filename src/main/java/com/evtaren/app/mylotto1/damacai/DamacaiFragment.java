/*
 * Fills the Damacai result screen from a DamacaiResult and wires up its quick check. doCreateView
 * looks up every view once and hands the 23 prize views to a DamacaiQuickCheckHelper. The
 * overridden hooks supply the page URLs, a handler and the load start and end handling.
 * doDisplayDrawResult writes each number and jackpot, then refreshes the quick-check highlight.
 * Both URLs use the same past-results endpoint and differ only in the date appended.
 */
package com.evtaren.app.mylotto1.damacai;

import android.view.ViewGroup;
import android.widget.TextView;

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

  /**
   * A date formatted with DamacaiPast6ResultsDeserializer.DATE_FORMAT is appended to this to make
   * each request URL.
   */
  public static final String PAST6_RESULTS_URL = "http://damacai-api.example/api/results/past6?date=";

  /** Whether at least one result has been shown; the quick check matches nothing before. */
  public boolean hasResult;

  public TextView drawNumText;
  public TextView drawDateText;

  /**
   * These are also the first three of the views the quick check compares against.
   */
  public FourDTextView firstPrizeText;
  public FourDTextView secondPrizeText;
  public FourDTextView thirdPrizeText;

  /** The starter (special) prize 1-10 texts. */
  public FourDTextView[] starterTexts = new FourDTextView[10];

  /** The consolation prize 1-10 texts. */
  public FourDTextView[] consolationTexts = new FourDTextView[10];

  /**
   * Amount texts are filled through MyLotteryUtil.setAmount and winner texts through
   * setWinnerText, paired per jackpot.
   */
  public TextView jackpot3DText;
  public TextView winner3DText;
  public TextView jackpot1_1Plus3DText;
  public TextView winner1_1Plus3DText;
  public TextView jackpot2_1Plus3DText;
  public TextView winner2_1Plus3DText;
  public TextView dmcJackpot1Text;
  public TextView dmcJackpot2Text;

  /**
   * Null until doCreateView runs, which is why doBack checks it.
   */
  public DamacaiQuickCheckHelper quickCheckHelper;

  @Override
  public void doCreateView(ViewGroup rootView) {
    // Enabled once a load ends.
    drawNumText = AppHelper.findById(rootView, R.id.draw_num);
    drawNumText.setEnabled(false);

    drawDateText = AppHelper.findById(rootView, R.id.draw_date);
    firstPrizeText = AppHelper.findById(rootView, R.id.first_prize);
    secondPrizeText = AppHelper.findById(rootView, R.id.second_prize);
    thirdPrizeText = AppHelper.findById(rootView, R.id.third_prize);
    // Ids sp1 to sp10 fill indexes 0 to 9, the same order doDisplayDrawResult uses for starter1 to
    // starter10.
    starterTexts[0] = AppHelper.findById(rootView, R.id.sp1);
    starterTexts[1] = AppHelper.findById(rootView, R.id.sp2);
    starterTexts[2] = AppHelper.findById(rootView, R.id.sp3);
    starterTexts[3] = AppHelper.findById(rootView, R.id.sp4);
    starterTexts[4] = AppHelper.findById(rootView, R.id.sp5);
    starterTexts[5] = AppHelper.findById(rootView, R.id.sp6);
    starterTexts[6] = AppHelper.findById(rootView, R.id.sp7);
    starterTexts[7] = AppHelper.findById(rootView, R.id.sp8);
    starterTexts[8] = AppHelper.findById(rootView, R.id.sp9);
    starterTexts[9] = AppHelper.findById(rootView, R.id.sp10);
    // Ids cs1 to cs10 fill indexes 0 to 9, matching console1 to console10 below.
    consolationTexts[0] = AppHelper.findById(rootView, R.id.cs1);
    consolationTexts[1] = AppHelper.findById(rootView, R.id.cs2);
    consolationTexts[2] = AppHelper.findById(rootView, R.id.cs3);
    consolationTexts[3] = AppHelper.findById(rootView, R.id.cs4);
    consolationTexts[4] = AppHelper.findById(rootView, R.id.cs5);
    consolationTexts[5] = AppHelper.findById(rootView, R.id.cs6);
    consolationTexts[6] = AppHelper.findById(rootView, R.id.cs7);
    consolationTexts[7] = AppHelper.findById(rootView, R.id.cs8);
    consolationTexts[8] = AppHelper.findById(rootView, R.id.cs9);
    consolationTexts[9] = AppHelper.findById(rootView, R.id.cs10);

    // First prize first: the helper takes views[0]'s background as the neutral one.
    quickCheckHelper = new DamacaiQuickCheckHelper(getActivity(), this, new FourDTextView[]{firstPrizeText, secondPrizeText, thirdPrizeText,
        starterTexts[0], starterTexts[1], starterTexts[2], starterTexts[3], starterTexts[4],
        starterTexts[5], starterTexts[6], starterTexts[7], starterTexts[8], starterTexts[9],
        consolationTexts[0], consolationTexts[1], consolationTexts[2], consolationTexts[3], consolationTexts[4],
        consolationTexts[5], consolationTexts[6], consolationTexts[7], consolationTexts[8], consolationTexts[9]});
    // The helper looks up its own views in the same root.
    quickCheckHelper.doCreateView(rootView);

    jackpot3DText = AppHelper.findById(rootView, R.id.jackpot_3d_amount);
    winner3DText = AppHelper.findById(rootView, R.id.jackpot_3d_winner);
    jackpot1_1Plus3DText = AppHelper.findById(rootView, R.id.jackpot1_1plus3d_amount);
    winner1_1Plus3DText = AppHelper.findById(rootView, R.id.jackpot1_1plus3d_winner);
    jackpot2_1Plus3DText = AppHelper.findById(rootView, R.id.jackpot2_1plus3d_amount);
    winner2_1Plus3DText = AppHelper.findById(rootView, R.id.jackpot2_1plus3d_winner);
    dmcJackpot1Text = AppHelper.findById(rootView, R.id.dmc_jackpot1_amount);
    dmcJackpot2Text = AppHelper.findById(rootView, R.id.dmc_jackpot2_amount);
  }

  /**
   * Before doCreateView has run, the helper is null and this returns false.
   */
  @Override
  public boolean doBack() {
    // True only when the custom keypad was open and has just been hidden.
    return quickCheckHelper != null && quickCheckHelper.doBack();
  }

  /**
   * The past results up to the draw's date; the handler takes the newest of them.
   */
  @Override
  public String getResultsPage(int drawNum, Date drawDate) {
    // Only the date goes into the URL; drawNum is not used here.
    return PAST6_RESULTS_URL + DamacaiPast6ResultsDeserializer.DATE_FORMAT.get().format(drawDate);
  }

  /**
   * The past results up to today make the draw list.
   */
  @Override
  public String getDrawDatesPage() {
    // Uses the device's current date and time.
    return PAST6_RESULTS_URL + DamacaiPast6ResultsDeserializer.DATE_FORMAT.get().format(new Date());
  }

  @Override
  public void onLoadStarted() {
    // The draw number is disabled and the refresh indicator shown for the length of the load,
    // until onLoadEnded undoes both.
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
    // Returns a new handler on every call; this fragment keeps no reference to it.
    return new DamacaiHandler();
  }

  /**
   * Left empty, so this screen loads no live draw.
   */
  @Override
  public void loadLiveDraw() {
  }

  @Override
  public void doDisplayDrawResult(DamacaiResult result) {
    // Bracketed, so a drawNumStr of 5012 shows as [5012].
    drawNumText.setText("[" + result.drawNumStr + "]");
    drawDateText.setText(MyLotteryUtil.formatDisplayDate(result.getDrawDate()));

    firstPrizeText.setText(result.firstPrize);
    secondPrizeText.setText(result.secondPrize);
    thirdPrizeText.setText(result.thirdPrize);

    // Each starter field goes to the view at its number minus one, e.g. starter7 into
    // starterTexts[6].
    starterTexts[0].setText(result.starter1);
    starterTexts[1].setText(result.starter2);
    starterTexts[2].setText(result.starter3);
    starterTexts[3].setText(result.starter4);
    starterTexts[4].setText(result.starter5);
    starterTexts[5].setText(result.starter6);
    starterTexts[6].setText(result.starter7);
    starterTexts[7].setText(result.starter8);
    starterTexts[8].setText(result.starter9);
    starterTexts[9].setText(result.starter10);

    // Consolations follow the same mapping: console1 into consolationTexts[0] through console10
    // into consolationTexts[9].
    consolationTexts[0].setText(result.console1);
    consolationTexts[1].setText(result.console2);
    consolationTexts[2].setText(result.console3);
    consolationTexts[3].setText(result.console4);
    consolationTexts[4].setText(result.console5);
    consolationTexts[5].setText(result.console6);
    consolationTexts[6].setText(result.console7);
    consolationTexts[7].setText(result.console8);
    consolationTexts[8].setText(result.console9);
    consolationTexts[9].setText(result.console10);

    // Three jackpots come with a winner text; the two dmc jackpots show an amount only.
    MyLotteryUtil.setAmount(jackpot3DText, result.jackpot_3D);
    setWinnerText(winner3DText, result.winner_3D);
    MyLotteryUtil.setAmount(jackpot1_1Plus3DText, result.jackpot1_1Plus3D);
    setWinnerText(winner1_1Plus3DText, result.winner1_1Plus3D);
    MyLotteryUtil.setAmount(jackpot2_1Plus3DText, result.jackpot2_1Plus3D);
    setWinnerText(winner2_1Plus3DText, result.winner2_1Plus3D);
    MyLotteryUtil.setAmount(dmcJackpot1Text, result.dmcJackpot1);
    MyLotteryUtil.setAmount(dmcJackpot2Text, result.dmcJackpot2);

    // Set before the highlight update, which matches nothing until a result is shown.
    hasResult = true;
    // Re-checks any four characters already typed against the new numbers.
    quickCheckHelper.updateHighlight();
  }

  @Override
  public int getToolbarIconTint() {
    // 0, read as an ARGB colour, is fully transparent black.
    return 0;
  }

  /**
   * The channels are red 91, green 155 and blue 213, with alpha 255.
   */
  @Override
  public int getActionBarColour() {
    // Damacai blue, opaque, light enough for the bar's dark title.
    return 0xFF5B9BD5;
  }

  @Override
  public String getPrefPrefix() {
    // Used as a game prefix, this gives preference keys such as damacai_latest_draw_num.
    return "damacai";
  }

  @Override
  public int getLayoutId() {
    // The layout that doCreateView searches for all the ids above.
    return R.layout.damacai_fragment;
  }
}
