/*
 * Fills the 4D result section of the Sports Toto screen. doCreateView looks up 25 TextViews in the
 * fragment view: three prizes, ten specials, ten consolations and two jackpot amounts.
 * doDisplayDrawResult copies the string field of the same name from a SportsTotoResult into each
 * view, unchanged. The fields stay null until doCreateView has run, so it must be called before
 * any result is displayed.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.BaseUISectionHelper;

public class SportsToto4dUiHelper extends BaseUISectionHelper<SportsTotoResult> {

    /**
     * Each of these views is set only in doCreateView and is null before that call. Each is
     * written only in doDisplayDrawResult.
     */
    public TextView firstPrize;
    public TextView secondPrize;
    public TextView thirdPrize;
    public TextView special1;
    public TextView special2;
    public TextView special3;
    public TextView special4;
    public TextView special5;
    public TextView special6;
    public TextView special7;
    public TextView special8;
    public TextView special9;
    public TextView special10;
    public TextView console1;
    public TextView console2;
    public TextView console3;
    public TextView console4;
    public TextView console5;
    public TextView console6;
    public TextView console7;
    public TextView console8;
    public TextView console9;
    public TextView console10;
    public TextView jackpotAmount1;
    public TextView jackpotAmount2;

    /**
     * Passes the fragment, the row container and the selection button to BaseUISectionHelper
     * unchanged; this class keeps no extra state of its own.
     */
    public SportsToto4dUiHelper(SportsTotoFragment sportsTotoFragment, ViewGroup rowContainerView, View btnSelectionView) {
        super(sportsTotoFragment, rowContainerView, btnSelectionView);
    }

    @Override
    public void doCreateView(ViewGroup fragmentView) {
        // Every id must exist in the given view tree. findViewById returns null for a missing id,
        // and the matching setText below would then throw a NullPointerException.
        this.firstPrize = fragmentView.findViewById(R.id.first_prize);
        this.secondPrize = fragmentView.findViewById(R.id.second_prize);
        this.thirdPrize = fragmentView.findViewById(R.id.third_prize);
        this.special1 = fragmentView.findViewById(R.id.sp1);
        this.special2 = fragmentView.findViewById(R.id.sp2);
        this.special3 = fragmentView.findViewById(R.id.sp3);
        this.special4 = fragmentView.findViewById(R.id.sp4);
        this.special5 = fragmentView.findViewById(R.id.sp5);
        this.special6 = fragmentView.findViewById(R.id.sp6);
        this.special7 = fragmentView.findViewById(R.id.sp7);
        this.special8 = fragmentView.findViewById(R.id.sp8);
        this.special9 = fragmentView.findViewById(R.id.sp9);
        this.special10 = fragmentView.findViewById(R.id.sp10);
        this.console1 = fragmentView.findViewById(R.id.cs1);
        this.console2 = fragmentView.findViewById(R.id.cs2);
        this.console3 = fragmentView.findViewById(R.id.cs3);
        this.console4 = fragmentView.findViewById(R.id.cs4);
        this.console5 = fragmentView.findViewById(R.id.cs5);
        this.console6 = fragmentView.findViewById(R.id.cs6);
        this.console7 = fragmentView.findViewById(R.id.cs7);
        this.console8 = fragmentView.findViewById(R.id.cs8);
        this.console9 = fragmentView.findViewById(R.id.cs9);
        this.console10 = fragmentView.findViewById(R.id.cs10);
        this.jackpotAmount1 = fragmentView.findViewById(R.id.jackpot_amount1);
        this.jackpotAmount2 = fragmentView.findViewById(R.id.jackpot_amount2);
    }

    @Override
    public void doDisplayDrawResult(SportsTotoResult result) {
        // Values are shown exactly as stored, with no formatting or masking. Unlike the 5D
        // section, no null check is made here, so a null field is passed straight to setText.
        this.firstPrize.setText(result.firstPrize);
        this.secondPrize.setText(result.secondPrize);
        this.thirdPrize.setText(result.thirdPrize);
        // The ten special fields map one to one onto the views sp1 to sp10, in order.
        this.special1.setText(result.special1);
        this.special2.setText(result.special2);
        this.special3.setText(result.special3);
        this.special4.setText(result.special4);
        this.special5.setText(result.special5);
        this.special6.setText(result.special6);
        this.special7.setText(result.special7);
        this.special8.setText(result.special8);
        this.special9.setText(result.special9);
        this.special10.setText(result.special10);
        // The ten consolation fields map onto cs1 to cs10 in the same order, so reordering either
        // list misaligns the display.
        this.console1.setText(result.console1);
        this.console2.setText(result.console2);
        this.console3.setText(result.console3);
        this.console4.setText(result.console4);
        this.console5.setText(result.console5);
        this.console6.setText(result.console6);
        this.console7.setText(result.console7);
        this.console8.setText(result.console8);
        this.console9.setText(result.console9);
        this.console10.setText(result.console10);
        // Both jackpot amounts are plain strings and are set as given.
        this.jackpotAmount1.setText(result.jackpotAmount1);
        this.jackpotAmount2.setText(result.jackpotAmount2);
    }
}
