package com.evtaren.app.mylotto1.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.damacai.DamacaiFragment;
import com.evtaren.app.mylotto1.fragment.ChooseGameFragment;
import com.evtaren.app.mylotto1.magnum.MagnumFragment;

public class LottoFragmentHelper {

    public static final int POSITION_CHOOSE_LOTTO = 0;
    public static final int POSITION_MAGNUM = 1;
    public static final int POSITION_DAIMACAI = 2;
    /**
     * No fragment or lottery name exists for this position; getFragment returns null for it.
     */
    public static final int POSITION_SPORTS_TOTO = 3;

    public ChooseGameFragment chooseGameFragment = new ChooseGameFragment();
    public MagnumFragment magnumFragment = new MagnumFragment();
    public DamacaiFragment damacaiFragment = new DamacaiFragment();

    public LottoFragmentHelper(MyLottoActivity activity) {
    }

    public static String[] getLotteryNames(Context context, boolean withChoose) {
        // Only two lottery names are listed, so the array order must match POSITION_MAGNUM and
        // POSITION_DAIMACAI minus one, or plus zero when withChoose adds the prompt at index 0.
        String[] lotteryNames = {context.getString(R.string.magnum), context.getString(R.string.damaicai)};
        if (withChoose) {
            String[] temp = new String[lotteryNames.length + 1];
            temp[0] = context.getString(R.string.please_choose);
            for (int i = 0; i < lotteryNames.length; i++) {
                temp[i + 1] = lotteryNames[i];
            }
            lotteryNames = temp;
        }
        return lotteryNames;
    }

    public Fragment getSelectLottoFragment() {
        return chooseGameFragment;
    }

    public Fragment getFragment(int position) {
        switch (position) {
            case POSITION_CHOOSE_LOTTO:
                return chooseGameFragment;
            case POSITION_MAGNUM:
                return magnumFragment;
            case POSITION_DAIMACAI:
                return damacaiFragment;
        }
        // Any position outside 0 to 2, including POSITION_SPORTS_TOTO, yields null, so callers
        // must handle a missing fragment.
        return null;
    }
}
