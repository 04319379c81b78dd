/*
 * Displays one drawn number, compares it against a given number and records the result as a
 * MatchedStatus, turning the background green on an exact or R match. A failed comparison sets the
 * status back to NO_MATCH but leaves the background as it was, so a green background stays until
 * resetMatchStatus restores the given drawable.
 */
package com.evtaren.app.mylotto1.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.evtaren.app.mylotto1.core.MatchedStatus;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;

public class FourDTextView extends ZoomableTextView {
        private MatchedStatus status = MatchedStatus.NO_MATCH;

    public FourDTextView(Context context) {
        super(context);
        init(context);
    }

    public FourDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FourDTextView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void init(Context context) {

        isInEditMode();
    }

    /**
     * Equal text sets the status to EXACT and paints the background green; any other text sets
     * NO_MATCH.
     */
    public boolean exactMatch(String compare) {
        boolean exact = this.getText().equals(compare);

        if (exact) {
            this.setBackgroundColor(Color.GREEN);
            status = MatchedStatus.EXACT;
        } else {
            status = MatchedStatus.NO_MATCH;
        }
        return exact;
    }

    /**
     * Only the first R in compare counts: this view's character at that index is replaced by R and
     * the whole string is compared. Example: text 1234 with compare 12R4 builds 12R4, a match; a
     * compare with no R returns false without changing the status.
     */
    public boolean rMatch(String compare) {
        int rPosition = compare.indexOf("R");
        if (rPosition==-1) return false;

        String searchStr = this.getText().subSequence(0,rPosition)
                            + "R" + this.getText().subSequence(rPosition+1,this.getText().length());

        boolean matched = searchStr.equals(compare);

        if (matched) {
            this.setBackgroundColor(Color.GREEN);
            status = MatchedStatus.RMATCH;
        } else {
            status = MatchedStatus.NO_MATCH;
        }

        return matched;
    }


    public void resetMatchStatus(Drawable bg) {
        this.setBackgroundDrawable(bg);
        status = MatchedStatus.NO_MATCH;
    }


    /**
     * Only sets the text; the status and background keep their current values.
     */
    public void setWinningNumber(String winningNumber) {
        this.setText(winningNumber);

        String sortedWinningNumber = MyLotteryUtil.sortedNumStr(winningNumber);

    }


}
