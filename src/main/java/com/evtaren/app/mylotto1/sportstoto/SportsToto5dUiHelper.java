/*
 * Fills the 5D result section of the screen. It binds six prize views and shows the first three
 * prizes as stored. The fourth, fifth and sixth prizes are prefixed with one, two and three mask
 * characters. doCreateView must run before doDisplayDrawResult.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.BaseUISectionHelper;

public class SportsToto5dUiHelper extends BaseUISectionHelper<SportsTotoResult> {

    public TextView firstPrize5D;
    public TextView secondPrize5D;
    public TextView thirdPrize5D;
    public TextView fourthPrize5D;
    public TextView fifthPrize5D;
    public TextView sixthPrize5D;

    public SportsToto5dUiHelper(SportsTotoFragment sportsTotoFragment, ViewGroup rowContainerView, View btnSelectionView) {
        super(sportsTotoFragment, rowContainerView, btnSelectionView);
    }

    @Override
    public void doCreateView(ViewGroup fragmentView) {
        this.firstPrize5D = fragmentView.findViewById(R.id.first_prize_5d);
        this.secondPrize5D = fragmentView.findViewById(R.id.second_prize_5d);
        this.thirdPrize5D = fragmentView.findViewById(R.id.third_prize_5d);
        this.fourthPrize5D = fragmentView.findViewById(R.id.fourth_prize_5d);
        this.fifthPrize5D = fragmentView.findViewById(R.id.fifth_prize_5d);
        this.sixthPrize5D = fragmentView.findViewById(R.id.sixth_prize_5d);
    }

    @Override
    public void doDisplayDrawResult(SportsTotoResult sportsTotoResult) {
        firstPrize5D.setText(sportsTotoResult.firstPrize_5D);
        secondPrize5D.setText(sportsTotoResult.secondPrize_5D);
        thirdPrize5D.setText(sportsTotoResult.thirdPrize_5D);
        // The null check keeps an absent prize blank; otherwise string concatenation would show
        // the mask followed by "null". For example, "1234" becomes "■1234", and for the sixth
        // prize it becomes "■■■1234".
        fourthPrize5D.setText(sportsTotoResult.fourthPrize_5D == null ? "" : "■" + sportsTotoResult.fourthPrize_5D);
        fifthPrize5D.setText(sportsTotoResult.fifthPrize_5D == null ? "" : "■■" + sportsTotoResult.fifthPrize_5D);
        sixthPrize5D.setText(sportsTotoResult.sixthPrize_5D == null ? "" : "■■■" + sportsTotoResult.sixthPrize_5D);
    }
}
