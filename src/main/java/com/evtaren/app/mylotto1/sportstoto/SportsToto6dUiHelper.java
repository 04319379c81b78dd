/*
 * Fills the 6D result section of the screen. Only firstPrize_6D is read from the result. Each
 * lower prize is derived from it by maskDigits, which hides 1 to 4 digits from the back for the
 * first column and from the front for the fields ending in 2. doCreateView must run before
 * doDisplayDrawResult.
 */
package com.evtaren.app.mylotto1.sportstoto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.BaseUISectionHelper;

public class SportsToto6dUiHelper extends BaseUISectionHelper<SportsTotoResult> {

    public TextView firstPrize6D;
    public TextView secondPrize6D;
    public TextView thirdPrize6D;
    public TextView fourthPrize6D;
    public TextView fifthPrize6D;
    public TextView secondPrize6D2;
    public TextView thirdPrize6D2;
    public TextView fourthPrize6D2;
    public TextView fifthPrize6D2;

    public SportsToto6dUiHelper(SportsTotoFragment sportsTotoFragment, ViewGroup rowContainerView, View btnSelectionView) {
        super(sportsTotoFragment, rowContainerView, btnSelectionView);
    }

    // replaces charCount digits at the front (removeFront) or at the back with mask characters
    public static String maskDigits(String numString, int charCount, boolean removeFront) {
        // A null or empty input returns this empty string, so a missing first prize blanks every
        // derived prize.
        String maskedDigitString = "";

        if (numString == null || numString.length() == 0) {
            return maskedDigitString;
        } else {
            StringBuilder numSb = new StringBuilder();
            // Builds exactly charCount mask characters. If charCount is greater than the string
            // length, substring throws StringIndexOutOfBoundsException.
            for (int i = 0; i < charCount; i++) {
                numSb.append('■');
            }
            if (removeFront) {
                // With "123456", charCount 2 and removeFront true, the result is "■■" plus "3456",
                // which gives "■■3456".
                maskedDigitString = numSb + numString.substring(charCount);
            } else {
                // With "123456" and charCount 2, the first 4 characters are kept, giving "1234■■";
                // the string length stays unchanged.
                maskedDigitString = numString.substring(0, numString.length() - charCount) + numSb;
            }
        }

        return maskedDigitString;
    }

    @Override
    public void doCreateView(ViewGroup fragmentView) {
        this.firstPrize6D = fragmentView.findViewById(R.id.first_prize_6D);
        this.secondPrize6D = fragmentView.findViewById(R.id.second_prize_6D);
        this.thirdPrize6D = fragmentView.findViewById(R.id.third_prize_6D);
        this.fourthPrize6D = fragmentView.findViewById(R.id.fourth_prize_6D);
        this.fifthPrize6D = fragmentView.findViewById(R.id.fifth_prize_6D);
        this.secondPrize6D2 = fragmentView.findViewById(R.id.second_prize_6D_2);
        this.thirdPrize6D2 = fragmentView.findViewById(R.id.third_prize_6D_2);
        this.fourthPrize6D2 = fragmentView.findViewById(R.id.fourth_prize_6D_2);
        this.fifthPrize6D2 = fragmentView.findViewById(R.id.fifth_prize_6D_2);
    }

    @Override
    public void doDisplayDrawResult(SportsTotoResult sportsTotoResult) {
        String firstPrize6DString = sportsTotoResult.firstPrize_6D;

        firstPrize6D.setText(firstPrize6DString);
        // The second to fifth prizes mask 1, 2, 3 and 4 trailing digits of the first prize.
        secondPrize6D.setText(maskDigits(firstPrize6DString, 1, false));
        thirdPrize6D.setText(maskDigits(firstPrize6DString, 2, false));
        fourthPrize6D.setText(maskDigits(firstPrize6DString, 3, false));
        fifthPrize6D.setText(maskDigits(firstPrize6DString, 4, false));
        // The second column masks the same counts from the front. With "123456", fifthPrize6D2
        // shows "■■■■56".
        secondPrize6D2.setText(maskDigits(firstPrize6DString, 1, true));
        thirdPrize6D2.setText(maskDigits(firstPrize6DString, 2, true));
        fourthPrize6D2.setText(maskDigits(firstPrize6DString, 3, true));
        fifthPrize6D2.setText(maskDigits(firstPrize6DString, 4, true));
    }
}
