package com.evdavel.jxmanagerA.utils.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evdavel.jxmanagerA.utils.sign.callback.ISignResultCallback;

/**
 * Collects a member code typed on the keyboard or sent by a scanner as keystrokes ending with
 * Enter (or the keyboard's action key). Each complete code clears the field and goes to
 * signOperating, and the state becomes SIGNING; the owner sets FINISH or FAIL when the answer
 * comes. A code entered while still SIGNING is dropped and reported through signing().
 */
public class SignEditText extends EditText {

	private ISignResultCallback listener;

	private SignState signState = SignState.FINISH;

	public SignEditText(Context context) {
		super(context);
	}

	public SignEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SignEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setISignResultListener(ISignResultCallback listener) {
		this.listener = listener;
	}

	public void setSignState(SignState signState) {
		this.signState = signState;
	}

	public SignState getSignState() {
		return signState;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isEnter(keyCode)) {
			completeCode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isEnter(keyCode)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The action key of a soft keyboard.
	 */
	@Override
	public void onEditorAction(int actionCode) {
		completeCode();
	}

	private static boolean isEnter(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
	}

	private void completeCode() {
		String code = getText().toString().trim();
		setText("");
		if (code.length() == 0 || listener == null) {
			return;
		}
		if (signState == SignState.SIGNING) {
			listener.signing();
			return;
		}
		signState = SignState.SIGNING;
		listener.signOperating(this, code);
	}
}
