/*
 * Highlights the prize numbers that match what the user types into the quick-check field. It keeps
 * the 23 prize views given by MagnumFragment, the field and a custom keypad, which doCreateView
 * wires together. Each text change calls updateMatches, which checks the entry only when it is
 * exactly FourD.MAX_LENGTH long and clears every highlight otherwise. matchNumber asks each
 * FourDTextView for an exact or "R" match and turns the field green on any hit. It reads
 * fragment.hasResult, and the fragment calls updateMatches after each new result.
 */
package com.evtaren.app.mylotto1.magnum;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.mylotto1.R;
import com.evtaren.app.mylotto1.core.MatchedStatus;
import com.evtaren.app.mylotto1.util.CustomKeyboard;
import com.evtaren.app.mylotto1.util.MyLotteryUtil;
import com.evtaren.app.mylotto1.model.FourD;
import com.evtaren.app.mylotto1.view.FourDTextView;

public class MagnumQuickCheckHelper {
	/**
	 * This starts as an empty 23-slot array, and the constructor replaces it with the array passed
	 * in.
	 */
	public FourDTextView[] prizeViews = new FourDTextView[23];

	/** The default background of the prize views. */
	public Drawable defaultBackground;

	/** The activity. */
	public Activity activity;

	/** The check edit text. */
	public EditText quickCheckEdit;

	/** The keyboard to show custom keypad **/
	public CustomKeyboard keyboard;

	public MagnumFragment fragment;

	public MagnumQuickCheckHelper(Activity activity, MagnumFragment fragment, FourDTextView[] views) {
		MatchedStatus status = MatchedStatus.NO_MATCH;
		this.activity = activity;
		this.fragment = fragment;
		prizeViews = views;
		// The first view's background is saved as the default that cleared views are set back to,
		// so views must have a non-null first element.
		defaultBackground = views[0].getBackground();
	}

	public static EditText getEditText(MagnumQuickCheckHelper helper) {
		return helper.quickCheckEdit;
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// The keyboard search action forces a check even when the entry is shorter than
		// FourD.MAX_LENGTH, unlike updateMatches.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			checkEntry();
			handled = true;
		}
		return handled;
	}

	public boolean doBack() {
		if (keyboard != null) {
			// Back is used only to close a visible custom keypad; otherwise it goes to the caller.
			if (keyboard.isCustomKeyboardVisible()) {
				keyboard.hideCustomKeyboard();
				return true;
			}
		}
		return false;
	}

	public void doCreateView(ViewGroup rootView) {
		// If the activity is finishing, the field and keypad are not set up.
		if (activity.isFinishing()) {
			return;
		}
		quickCheckEdit = AppHelper.findById(rootView, R.id.quickCheckEdit);
		ImageView clearView = AppHelper.findById(rootView, R.id.clear_view);
		MyLotteryUtil.wireupClearEditView(quickCheckEdit, clearView);

		KeyboardView keyboardView = rootView.findViewById(R.id.keyboard_view);
		keyboard = new CustomKeyboard(activity, keyboardView, R.xml.magnum_4d_ime_keys);

		keyboard.registerEditText(quickCheckEdit, MagnumQuickCheckHelper::onDone);
		quickCheckEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				getEditText(MagnumQuickCheckHelper.this).getText();
				MyLotteryUtil.updateClearViewVisibility(getEditText(MagnumQuickCheckHelper.this), clearView);
				// Every edit re-runs or clears the matches, so highlights follow the text as it is
				// typed.
				updateMatches();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		quickCheckEdit.setOnEditorActionListener(this::onEditorAction);
	}

	/**
	 * Check the numbers entered in the edit text against the last result.
	 */
	public final void checkEntry() {
		matchNumber(quickCheckEdit.getText().toString(), false, true);
	}

	public static void onDone() {
	}

	/**
	 * Matches the number with the prize winnings.
	 *
	 * @param number String
	 * @param matched ignored
	 * @param setBackground boolean
	 * @return boolean
	 */
	public final boolean matchNumber(String number, boolean matched, boolean setBackground) {
		if (!fragment.hasResult) {
			return false;
		}
		boolean exactMatched = false;
		boolean rMatched = false;
		// An entry containing "R" turns on rMatch for every view.
		boolean rMode = number.contains("R");
		for (FourDTextView prizeView : prizeViews) {
			// In "R" mode, rMatch is tried first, and a view that fails it can still match
			// exactly. Only views that match neither are reset, and only when setBackground is
			// true.
			if (rMode && prizeView.rMatch(number)) {
				rMatched = true;
			} else if (prizeView.exactMatch(number)) {
				exactMatched = true;
			} else if (setBackground) {
				prizeView.setBackgroundDrawable(defaultBackground);
			}
		}
		if (setBackground) {
			if (!exactMatched && !rMatched) {
				quickCheckEdit.setBackgroundDrawable(defaultBackground);
				MatchedStatus status = MatchedStatus.NO_MATCH;
			} else {
				quickCheckEdit.setBackgroundColor(Color.GREEN);
				if (exactMatched) {
					MatchedStatus status = MatchedStatus.EXACT;
				} else {
					MatchedStatus status = MatchedStatus.RMATCH;
				}
			}
		}
		// The result is true when at least one of the views matched, in either way.
		return exactMatched || rMatched;
	}

	/**
	 * Resets the prize views to default values.
	 */
	public final void clearMatches() {
		for (FourDTextView prizeView : prizeViews) {
			// Null entries are skipped here, while matchNumber calls each view without checking
			// for null.
			if (prizeView != null) {
				prizeView.resetMatchStatus(defaultBackground);
			}
		}
		quickCheckEdit.setBackgroundDrawable(defaultBackground);
	}

	public void updateMatches() {
		Editable et = quickCheckEdit.getText();
		// A null text counts as incomplete. Any length other than FourD.MAX_LENGTH, for example 3
		// typed digits, clears the highlights instead of checking.
		if (et != null && et.length() == FourD.MAX_LENGTH) {
			checkEntry();
		} else {
			clearMatches();
		}
	}
}
