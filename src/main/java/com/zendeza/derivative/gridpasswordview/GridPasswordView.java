/*
 * Draws a bordered row of six equal cells separated by 1-pixel dividers, where cell 0 is the
 * EditText with a hidden cursor that owns focus and the keyboard. Characters are kept in
 * passwordArray and mirrored into textViews, and getPassWord joins the non-null entries. Every
 * cell change ends in updateDisplay, which reports to the listener, while refreshView applies or
 * removes the mask on all cells.
 */
package com.zendeza.derivative.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendeza.derivative.gridpasswordview.imebugfixer.ImeDelBugFixedEditText;

/**
 * Six-cell PIN entry. Cell 0 is the EditText that takes the keyboard input; PasswordTextWatcher
 * moves each new character into the next empty cell, BackspaceKeyCallback clears the last filled
 * one. Cells show a mask unless the password is set visible.
 */
public class GridPasswordView extends LinearLayout implements GridPasswordController {

	public interface OnPasswordChangedListener {
		/** The password after each change of a cell. */
		void onPasswordChanged(String psw);

		/** Also called after each change; the input is complete when the password has six characters. */
		void onPasswordInput(String psw);
	}

	private static final int LENGTH = 6;
	/**
	 * Parallel to textViews: slot i holds the character shown in cell i, or null when that cell is
	 * empty.
	 */
	String[] passwordArray = new String[LENGTH];
	TextView[] textViews = new TextView[LENGTH];
	ImeDelBugFixedEditText editText;
	ImeDelBugFixedEditText.OnDelKeyListener backspaceCallback = new BackspaceKeyCallback(this);
	private OnPasswordChangedListener listener;
	private PasswordTransformationMethod mask = new PasswordMaskTransformation("●");
	private boolean visible;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		GradientDrawable frame = new GradientDrawable();
		frame.setColor(Color.WHITE);
		frame.setStroke(1, Color.LTGRAY);
		setBackground(frame);
		editText = new ImeDelBugFixedEditText(context);
		editText.setBackground(null);
		editText.setCursorVisible(false);
		editText.setPadding(0, 0, 0, 0);
		editText.addTextChangedListener(new PasswordTextWatcher(this));
		editText.setDelKeyEventListener(backspaceCallback);
		editText.setOnKeyListener(new DeleteKeyListener(this));
		for (int i = 0; i < LENGTH; i++) {
			if (i > 0) {
				View divider = new View(context);
				divider.setBackgroundColor(Color.LTGRAY);
				addView(divider, new LayoutParams(1, LayoutParams.MATCH_PARENT));
			}
			// The EditText doubles as the first cell, so setting textViews[0] writes into the
			// input field itself.
			TextView cell = i == 0 ? editText : new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			cell.setTextColor(Color.BLACK);
			textViews[i] = cell;
			addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Numeric password input is the default type.
		setPasswordType(PasswordType.NUMBER);
		refreshView();
		setOnClickListener(new KeyboardShowClickListener(this));
	}

	/** Tells the listener about the new password; called after every cell change. */
	void updateDisplay() {
		if (listener != null) {
			String password = getPassWord();
			// Both callbacks receive the same string; a listener such as the pay dialog checks its
			// length to detect six digits.
			listener.onPasswordChanged(password);
			listener.onPasswordInput(password);
		}
	}

	void showKeyboard() {
		// Focus is enabled before requestFocus, because an unfocusable view cannot take focus and
		// the soft keyboard needs a focused target.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener l) {
		listener = l;
	}

	@Override
	public void setPassword(String text) {
		// Clearing first means that setPassword("12") after six digits leaves cells 2–5 empty.
		clear();
		// Longer text is cut to six characters: setPassword("1234567") fills cells 0–5 with 1 to 6
		// and drops the 7.
		for (int i = 0; i < text.length() && i < LENGTH; i++) {
			passwordArray[i] = text.substring(i, i + 1);
			textViews[i].setText(passwordArray[i]);
		}
		updateDisplay();
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		this.visible = visible;
		refreshView();
	}

	@Override
	public void setPasswordType(PasswordType type) {
		int inputType;
		// Each text type maps to a text password variant; any other value, including NUMBER, gets
		// a numeric password keyboard.
		switch (type) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		}
		editText.setInputType(inputType);
		refreshView();
	}

	@Override
	public void clear() {
		// clear does not call updateDisplay, so the listener is not told about the empty password.
		for (int i = 0; i < LENGTH; i++) {
			passwordArray[i] = null;
			textViews[i].setText(null);
		}
	}

	@Override
	public String getPassWord() {
		StringBuilder sb = new StringBuilder();
		// Null slots are skipped, so the result is only as long as the filled cells.
		for (String s : passwordArray) {
			if (s != null) {
				sb.append(s);
			}
		}
		return sb.toString();
	}

	/** Applies the mask, or none while the password is visible, to every cell. */
	@Override
	public void refreshView() {
		for (TextView cell : textViews) {
			// A null transformation shows the raw characters.
			cell.setTransformationMethod(visible ? null : mask);
		}
	}
}
