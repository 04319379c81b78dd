/*
 * Maps each lottery position to a single fragment and builds the matching list of names for a
 * selector. The four fragments are created once per helper, when its fields are initialised, and
 * getFragment hands back the same instance on every call for a given position.
 * getSelectLottoFragment returns the same chooser instance as position 0.
 */
package com.evtaren.app.mylotto1.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evtaren.app.mylotto1.MyLottoActivity;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.damacai.DamacaiFragment;
import com.evtaren.app.mylotto1.fragment.ChooseGameFragment;
import com.evtaren.app.mylotto1.magnum.MagnumFragment;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoFragment;

public class LottoFragmentHelper {

    /**
     * These positions index getFragment directly, and they match getLotteryNames only when
     * withChoose is true, because the prompt then occupies index 0.
     */
    public static final int POSITION_CHOOSE_LOTTO = 0;
    public static final int POSITION_MAGNUM = 1;
    public static final int POSITION_DAIMACAI = 2;
    public static final int POSITION_SPORTS_TOTO = 3;

    public ChooseGameFragment chooseGameFragment = new ChooseGameFragment();
    public MagnumFragment magnumFragment = new MagnumFragment();
    public DamacaiFragment damacaiFragment = new DamacaiFragment();
    public SportsTotoFragment sportsTotoFragment = new SportsTotoFragment();

    public LottoFragmentHelper(MyLottoActivity activity) {
    }

    /**
     * With withChoose false the result has three names at indices 0 to 2; with true it has four,
     * for example Magnum at index 1, which equals POSITION_MAGNUM.
     */
    public static String[] getLotteryNames(Context context, boolean withChoose) {
        // The array order must match POSITION_MAGNUM, POSITION_DAIMACAI and POSITION_SPORTS_TOTO
        // minus one, or plus zero when withChoose adds the prompt at index 0.
        String[] lotteryNames = {context.getString(R.string.magnum), context.getString(R.string.damaicai), context.getString(R.string.sports_toto)};
        if (withChoose) {
            String[] temp = new String[lotteryNames.length + 1];
            temp[0] = context.getString(R.string.please_choose);
            // Copies each name one slot to the right so the prompt can stay at index 0.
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
            case POSITION_SPORTS_TOTO:
                return sportsTotoFragment;
        }
        // Any position outside 0 to 3 yields null, so callers must handle a missing fragment.
        return null;
    }
}
