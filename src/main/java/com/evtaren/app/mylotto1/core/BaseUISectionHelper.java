/*
 * Base for one section of the sports-toto screen: it shows or hides a row container and, when a
 * selection button is given, colours that button selected or unselected and passes its clicks to
 * the fragment's select. It also formats jackpot amounts for display.
 */
package com.evtaren.app.mylotto1.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaren.app.mylotto1.sportstoto.SportsTotoFragment;

import java.text.DecimalFormat;

public abstract class BaseUISectionHelper<R extends LotteryResult> implements UISectionHelper<R> {

    /**
     * One DecimalFormat per thread, since DecimalFormat is not thread-safe; e.g. "1234567.5" is
     * shown as "RM 1,234,567.50".
     */
    public static final ThreadLocal<DecimalFormat> AMOUNT_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        public DecimalFormat initialValue() {
            return new DecimalFormat("RM ###,###.00");
        }
    };

    public int selectedColor = com.evtaren.app.mylotto1.R.color.button_selected;
    public int unselectedColor = com.evtaren.app.mylotto1.R.color.button_unselected;

    public ViewGroup container;
    public View button; // May be null

    public BaseUISectionHelper(SportsTotoFragment fragment, ViewGroup rowContainerView, View btnSelectionView) {
        this.container = rowContainerView;

        button = btnSelectionView;
        if (btnSelectionView != null) {
            // Without a button the section can only be chosen through the fragment itself.
            button.setOnClickListener(view -> BaseUISectionHelper.this.onButtonClick(fragment, view));
        }
    }

    @Override
    public void hide() {
        container.setVisibility(View.GONE);
        if (button != null) {
            button.setBackgroundResource(unselectedColor);
        }
    }

    public void setJackpot(TextView jackpotView, String jackpot) {
        try {
            // A null jackpot shows empty text; a value that fails to parse as a number lands in
            // the catch and is shown as given.
            jackpotView.setText(jackpot == null ? "" : AMOUNT_FORMAT.get().format(Double.parseDouble(jackpot)));
        } catch (Throwable t) {
            jackpotView.setText(jackpot);
        }
    }

    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
        if (button != null) {
            button.setBackgroundResource(selectedColor);
        }
    }

    private void onButtonClick(SportsTotoFragment fragment, View v) {
        fragment.select(this);
    }

}
