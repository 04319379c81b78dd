/*
 * Fills the number-game section of the results screen from a SportsTotoResult. doCreateView looks
 * up the 21 TextViews for the six numbers and jackpot of the 55, 58 and 63 groups.
 * doDisplayDrawResult then writes each value into its cell, so the lookup must run before any
 * display call. Number cells are padded to at least two characters, and jackpots go through the
 * inherited setJackpot.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.BaseUISectionHelper;

public class SportsTotoTotoUiHelper extends BaseUISectionHelper<SportsTotoResult> {

    public SportsTotoTotoUiHelper(SportsTotoFragment fragment, ViewGroup rowContainerView, View btnSelectionView) {
        super(fragment, rowContainerView, btnSelectionView);
    }
    /**
     * A null value clears the cell. A value shorter than two characters gets a leading space, so 7
     * shows as " 7" and an empty string as a single space, giving every non-null cell at least two
     * characters.
     */
    public static void setCellText(TextView tv, String n) {
        if (n==null) {
            tv.setText("");
        } else {
            n = n.length()<2 ? " "+n : n;
            tv.setText(n);
        }
    }

    /**
     * Binds each view field to its layout id. Each field must be paired with the matching id,
     * because doDisplayDrawResult writes by field and a swapped pair would show numbers in the
     * wrong cell.
     */
    @Override
    public void doCreateView(ViewGroup vg) {
        num1_55View = AppHelper.findById(vg, R.id.num1_6_55);
        num2_55View = AppHelper.findById(vg, R.id.num2_6_55);
        num3_55View = AppHelper.findById(vg, R.id.num3_6_55);
        num4_55View = AppHelper.findById(vg, R.id.num4_6_55);
        num5_55View = AppHelper.findById(vg, R.id.num5_6_55);
        num6_55View = AppHelper.findById(vg, R.id.num6_6_55);
        num1_58View = AppHelper.findById(vg, R.id.num1_6_58);
        num2_58View = AppHelper.findById(vg, R.id.num2_6_58);
        num3_58View = AppHelper.findById(vg, R.id.num3_6_58);
        num4_58View = AppHelper.findById(vg, R.id.num4_6_58);
        num5_58View = AppHelper.findById(vg, R.id.num5_6_58);
        num6_58View = AppHelper.findById(vg, R.id.num6_6_58);
        num1_63View = AppHelper.findById(vg, R.id.num1_6_63);
        num2_63View = AppHelper.findById(vg, R.id.num2_6_63);
        num3_63View = AppHelper.findById(vg, R.id.num3_6_63);
        num4_63View = AppHelper.findById(vg, R.id.num4_6_63);
        num5_63View = AppHelper.findById(vg, R.id.num5_6_63);
        num6_63View = AppHelper.findById(vg, R.id.num6_6_63);
        jackpot63View = AppHelper.findById(vg, R.id.jackpot_6_63);
        jackpot58View = AppHelper.findById(vg, R.id.jackpot_6_58);
        jackpot55View = AppHelper.findById(vg, R.id.jackpot_6_55);
    }
    public TextView
            num1_55View, num2_55View, num3_55View, num4_55View, num5_55View, num6_55View, jackpot55View,
            num1_58View, num2_58View, num3_58View, num4_58View, num5_58View, num6_58View, jackpot58View,
            num1_63View, num2_63View, num3_63View, num4_63View, num5_63View, num6_63View, jackpot63View
            ;
    /**
     * Writes all 18 numbers and 3 jackpots. If doCreateView has not run, the view fields are still
     * null.
     */
    @Override
    public void doDisplayDrawResult(SportsTotoResult r) {
        setCellText(num1_55View, r.num1_55);
        setCellText(num2_55View, r.num2_55);
        setCellText(num3_55View, r.num3_55);
        setCellText(num4_55View, r.num4_55);
        setCellText(num5_55View, r.num5_55);
        setCellText(num6_55View, r.num6_55);
        setCellText(num1_58View, r.num1_58);
        setCellText(num2_58View, r.num2_58);
        setCellText(num3_58View, r.num3_58);
        setCellText(num4_58View, r.num4_58);
        setCellText(num5_58View, r.num5_58);
        setCellText(num6_58View, r.num6_58);
        setCellText(num1_63View, r.num1_63);
        setCellText(num2_63View, r.num2_63);
        setCellText(num3_63View, r.num3_63);
        setCellText(num4_63View, r.num4_63);
        setCellText(num5_63View, r.num5_63);
        setCellText(num6_63View, r.num6_63);
        setJackpot(jackpot55View, r.jackpot_55);
        setJackpot(jackpot58View, r.jackpot_58);
        setJackpot(jackpot63View, r.jackpot_63);
    }
}
