package com.evdavel.jxmanagerA.utils.sign.callback;

import com.evdavel.jxmanagerA.utils.sign.SignEditText;

/**
 * Events of a SignEditText.
 */
public interface ISignResultCallback {

	/**
	 * A complete member code was entered and should be submitted.
	 */
	void signOperating(SignEditText signEditText, String signCode);

	/**
	 * A code was entered while the previous one is still being submitted; it is dropped.
	 */
	void signing();
}
