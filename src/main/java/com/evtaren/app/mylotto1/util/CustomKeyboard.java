/*
 * Drives an on-screen KeyboardView in place of the system soft keyboard for registered EditText
 * fields. The constructor loads the key layout and attaches the action listener. registerEditText
 * then wires focus, click and touch, so focusing or tapping a field shows this keyboard and hides
 * the system one. Key presses act on whichever EditText currently has window focus: they edit its
 * text, move its cursor, move focus, or call the optional CustomInputListener.
 */
package com.evtaren.app.mylotto1.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomKeyboard {

	public static final String logTag = "CustomKeyboard";

    public Activity activity;

	public KeyboardView keyboardView;

	/**
	 * The layout resource supplies the key codes that onKey switches on below.
	 */
	public CustomKeyboard(Activity theActivity, KeyboardView theKeyboardView, int theLayoutXmlResource) {
		this.activity = theActivity;
		this.keyboardView = theKeyboardView;
		Keyboard keyboard = new Keyboard(activity, theLayoutXmlResource);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setPreviewEnabled(false); // Do not show the preview balloons
		keyboardView.setOnKeyboardActionListener(actionListener);
		// Hide the standard keyboard initially
		this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Returns whether the CustomKeyboard is visible.
	 */
	public boolean isCustomKeyboardVisible() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	public void setCustomInputListener(CustomInputListener customInputListener) {
		this.inputListener = customInputListener;
	}

	/**
	 * Make the CustomKeyboard visible, and hide the system keyboard for view v.
	 */
	public void showCustomKeyboard(View v) {
		keyboardView.setVisibility(View.VISIBLE);
		keyboardView.setEnabled(true);
		// A null view skips hiding the system keyboard, because the window token comes from that
		// view.
		if (v != null)
			((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Make the CustomKeyboard invisible.
	 */
	public void hideCustomKeyboard() {
		keyboardView.setVisibility(View.GONE);
		keyboardView.setEnabled(false);
	}

	/**
	 * Registers the given EditText for using this custom keyboard.
	 *
	 * @param editText The EditText.
	 * @param touchAction Run whenever the EditText is touched; may be null.
	 */
	public void registerEditText(EditText editText, final Runnable touchAction) {
		
		// Gaining focus shows this keyboard and losing it hides it. So when the prev or next keys
		// move focus to another registered field, the keyboard is hidden and then shown again.
		editText.setOnFocusChangeListener (
        new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
				
		// A click shows the keyboard again when the field already has focus, a case where no focus
		// change fires.
		editText.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showCustomKeyboard(v);
			}
		});

		// Setting TYPE_NULL briefly lets the field's own touch handling place the cursor without
		// raising the system keyboard; the original type is restored afterwards. touchAction runs
		// before that handling. Returning true stops any other touch handling.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				EditText edittext = (EditText) v;
				int inType = edittext.getInputType();       // Backup the input type
				if (touchAction != null) touchAction.run();
				edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
				edittext.onTouchEvent(event);          		// Call native handler
				edittext.setInputType(inType);              // Restore input type
				return true; // Consume touch event
			}
		});

		// Adds the no-suggestions flag while keeping the field's existing input type flags.
		editText.setInputType(editText.getInputType() | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}
	
	/**
	 * This listener is invoked when the keyboard buttons have been pressed.
	 */
	public KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
		public final static int CodeAdd = 60000;
		public final static int CodeLeft = 55002;
		public final static int CodeRight = 55003;
		public final static int CodeClear = 55006;
		public final static int CodeDelete = Keyboard.KEYCODE_DELETE;
		public final static int CodeCancel = Keyboard.KEYCODE_CANCEL;
		public final static int CodePrev = 55000;
		public final static int CodeNext = 55005;
		public final static int CodeAllLeft = 55001;
		public final static int CodeAllRight = 55004;
		public final static int CodeIgnore = -99999;

		@Override public void onKey(int primaryCode, int[] keyCodes) {

			// NOTE We can say 'activity.getCurrentFocus()' for example, for a TextView
			final View focusCurrent = activity.getWindow().getCurrentFocus();

			// Keys act only when the focused view is an EditText; any other press is dropped.
			if ( focusCurrent == null || !(focusCurrent instanceof EditText) ) return;
			final EditText edittext = (EditText) focusCurrent;
			final Editable editable = edittext.getText();
			// Only the selection start is used, so with a range selected, delete and insert act at
			// its start and the rest of the range stays.
			final int start = edittext.getSelectionStart();

			// Apply the key to the edittext
			switch (primaryCode) {
				case CodeIgnore:
					break;
				case CodeCancel:
					hideCustomKeyboard();
					break;
				case CodeDelete:
					// Removes the character before the cursor; does nothing at position 0.
					if( editable != null  &&  start > 0 ) {
						editable.delete(start - 1, start);
					}
					break;
				case CodeClear:
					if( editable != null ) editable.clear();
					break;
				case CodeLeft:
					if( start > 0 ) edittext.setSelection(start - 1);
					break;
				case CodeAllLeft:
					edittext.setSelection(0);
					break;
				case CodeRight:
					// Moves the cursor right unless it is already at the end of the text.
					if ( start < edittext.length() ) edittext.setSelection(start + 1);
					break;
				case CodeAllRight:
					edittext.setSelection( edittext.length() );
					break;
				case CodePrev:
					// Prev and next move focus to the nearest focusable view on the left or right.
					// The focus listener then shows or hides this keyboard for the newly focused
					// view.
					View viewPrev = edittext.focusSearch(View.FOCUS_LEFT);
					if( viewPrev != null) viewPrev.requestFocus();
					break;
				case CodeNext:
					View viewNext = edittext.focusSearch(View.FOCUS_RIGHT);
					if( viewNext != null) viewNext.requestFocus();
					break;
				case CodeAdd:
					if (inputListener != null) inputListener.performAdd();
					break;
				// Any other code is inserted as the character with that value, so 49 inserts "1".
				// Insert failures are logged and otherwise ignored.
				default:
					try {
						editable.insert(start, Character.toString((char) primaryCode));
					} catch (Throwable e) {
						Log.e(logTag, "error", e);
					}
					break;
			}
		}
		public void onPress(int arg0) { }
		public void onRelease(int primaryCode) { }
		public void onText(CharSequence text) { }
		public void swipeDown() { }
		public void swipeLeft() { }
		public void swipeRight() { }
		public void swipeUp() { }
	};

	/**
	 * Callback fired by the add key.
	 */
	public interface CustomInputListener {
		void performAdd();
	}

	/**
	 * Null until setCustomInputListener is called, and the add key does nothing while it is null.
	 */
	public CustomInputListener inputListener;

}
