package com.melsarel.child.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.melsarel.child.R;

import java.util.List;

/**
 * 界面内的软键盘：数字键盘(symbols)与字母键盘(qwerty)，输入到指定的编辑框
 */
public class KeyBoardUtil {

	/** 光标左移 */
	public static final int KEYCODE_LEFT = -7;
	/** 光标右移 */
	public static final int KEYCODE_RIGHT = -8;

	private KeyboardView mKeyboardView;
	private Keyboard mLetterKeyboard;
	private Keyboard mNumberKeyboard;
	private EditText mEditText;
	private boolean isUpper = false;

	public KeyBoardUtil(Activity activity, EditText editText) {
		this.mEditText = editText;
		mLetterKeyboard = new Keyboard(activity, R.xml.qwerty);
		mNumberKeyboard = new Keyboard(activity, R.xml.symbols);
		mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		mKeyboardView.setKeyboard(mNumberKeyboard);
		mKeyboardView.setPreviewEnabled(false);
		mKeyboardView.setOnKeyboardActionListener(listener);
	}

	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = mEditText.getText();
			int start = mEditText.getSelectionStart();
			if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard();
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && start > 0) {
					editable.delete(start - 1, start);
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
				changeKey();
				mKeyboardView.setKeyboard(mLetterKeyboard);
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
				mKeyboardView.setKeyboard(mKeyboardView.getKeyboard() == mNumberKeyboard ? mLetterKeyboard : mNumberKeyboard);
			} else if (primaryCode == KEYCODE_LEFT) {
				if (start > 0) {
					mEditText.setSelection(start - 1);
				}
			} else if (primaryCode == KEYCODE_RIGHT) {
				if (start < mEditText.length()) {
					mEditText.setSelection(start + 1);
				}
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};

	/**
	 * 字母键盘大小写切换
	 */
	private void changeKey() {
		List<Keyboard.Key> keys = mLetterKeyboard.getKeys();
		for (Keyboard.Key key : keys) {
			if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
				char c = key.label.charAt(0);
				c = isUpper ? Character.toLowerCase(c) : Character.toUpperCase(c);
				key.label = String.valueOf(c);
				key.codes[0] = c;
			}
		}
		isUpper = !isUpper;
	}

	public void showKeyboard() {
		mKeyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
	}

	public int getVisibility() {
		return mKeyboardView.getVisibility();
	}
}
