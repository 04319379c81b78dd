/*
 * Highlights the draw results that match a number typed into a quick-check box, which is driven by
 * a custom on-screen keyboard. doCreateView must run first: it finds the edit box, wires the clear
 * button and keyboard, and installs the listeners. Each text change calls updateHighlight, which
 * runs checkNumber once the text reaches FourD.MAX_LENGTH and otherwise resets every highlight;
 * the keyboard's search action runs the same check. checkNumber walks the shared resultViews
 * array, lets each view test itself for an R-match or an exact match, and tints the edit box green
 * on any hit.
 */
package com.evtaren.app.mylotto1.damacai;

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

public class DamacaiQuickCheckHelper {

  public CustomKeyboard  keyboard;
  public Activity        activity;
  public DamacaiFragment fragment;

  public EditText        editText;
  public FourDTextView[] resultViews = new FourDTextView[23];
  /**
   * Taken from the first result view at construction and used to put result views and the edit box
   * back to their neutral look.
   */
  public Drawable        defaultBackground;

  /**
   * resultViews needs at least one element, because element 0 supplies the default background; the
   * passed array replaces the 23-slot default.
   */
  public DamacaiQuickCheckHelper(Activity activity, DamacaiFragment fragment, FourDTextView[] resultViews) {
    this.activity = activity;
    this.fragment = fragment;
    this.resultViews = resultViews;
    defaultBackground = resultViews[0].getBackground();
  }

  /**
   * Returns true when it used the back press to hide a visible custom keyboard, and false when
   * there is no keyboard yet or it is already hidden.
   */
  public boolean doBack() {
    if (keyboard != null) {
      if (keyboard.isCustomKeyboardVisible()) {
        keyboard.hideCustomKeyboard();
        return true;
      }
    }
    return false;
  }

  public void doCreateView(ViewGroup container) {
    // While the activity is finishing, all setup is skipped and editText and keyboard stay unset.
    if (activity.isFinishing()) {
      return;
    }

    editText = AppHelper.findById(container, R.id.quickCheckEdit);

    final ImageView clearView = AppHelper.findById(container, R.id.clear_view);
    MyLotteryUtil.wireupClearEditView(editText, clearView);

    KeyboardView keyboardView = container.findViewById(R.id.keyboard_view);
    keyboard = new CustomKeyboard(activity, keyboardView, R.xml.magnum_4d_ime_keys);
    keyboard.registerEditText(editText, () -> onKeyboardClose());

    editText.addTextChangedListener(new TextWatcher() {

      public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.getText();
        MyLotteryUtil.updateClearViewVisibility(editText, clearView);
        // Runs on every keystroke, so the highlights follow the text as it is typed or cleared.
        updateHighlight();
      }

      public void afterTextChanged(Editable s) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
    });

    editText.setOnEditorActionListener((v,actionId, event) -> onEditorAction(v, actionId, event));
    
  }

  private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the search action is consumed; returning false for any other action lets the default
    // handling run.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      searchEditText();
      return true;
    }
    return false;
  }

  public static void onKeyboardClose() {
  }

  public final void searchEditText() {
    checkNumber(editText.getText().toString(), false, true);
  }

  /**
   * Returns false without touching any view until the fragment reports a loaded result. A number
   * containing "R" is tried as an R-match first, and a view that fails that test falls through to
   * the exact test. Returns true when at least one view matched.
   */
  public final boolean checkNumber(String number, boolean updateText, boolean setBackground) {
    if (!fragment.hasResult) {
      return false;
    }

    boolean foundR = false;
    boolean foundExact = false;
    boolean isRCheck = number.contains("R");

    for (FourDTextView view : resultViews) {
      if (isRCheck && view.rMatch(number)) {
        foundR = true;
      } else if (view.exactMatch(number)) {
        foundExact = true;
      } else {
        // Views that match neither test are reset only when setBackground is set; otherwise they keep
        // their old background.
        if (setBackground) {
          view.setBackgroundDrawable(defaultBackground);
        }
      }
    }

    // The edit box turns green on any match and gets the neutral background otherwise, but only
    // when setBackground is set.
    if (setBackground) {
      MatchedStatus matchStatus;
      if (!foundExact && !foundR) {
        editText.setBackgroundDrawable(defaultBackground);
        matchStatus = MatchedStatus.NO_MATCH;
      } else {
        editText.setBackgroundColor(Color.GREEN);
        // When the same scan finds both kinds of match, exact wins over R-match.
        matchStatus = foundExact ? MatchedStatus.EXACT : MatchedStatus.RMATCH;
      }
    }
    return foundExact || foundR;
  }

  public final void resetHighlight() {
    for (FourDTextView view : resultViews) {
      // Null slots in the array are skipped.
      if (view != null) {
        view.resetMatchStatus(defaultBackground);
      }
    }
    editText.setBackgroundDrawable(defaultBackground);
  }

  public void updateHighlight() {
    CharSequence text = editText.getText();
    // Example: once FourD.MAX_LENGTH characters are typed the check runs; deleting one character
    // drops below that length and every highlight is cleared.
    if (text != null && text.length() == FourD.MAX_LENGTH) {
      boolean updateText = false;
      checkNumber(text.toString(), updateText, true);
    } else {
      resetHighlight();
    }
  }

}
