package com.evdavel.jxmanagerA.utils.sign;

/**
 * State of the member code on a SignEditText: SIGNING while a submitted code awaits its answer,
 * FINISH or FAIL once the answer (or the error) has come.
 */
public enum SignState {
	SIGNING,
	FINISH,
	FAIL
}
