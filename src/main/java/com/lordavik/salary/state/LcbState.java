/*
 * Lists the LCB stages in declared order, which ordinal() and values() follow.
 */
package com.lordavik.salary.state;

public enum LcbState {
	UNKNOWN,
	LCB_STATE_START,
	LCB_STATE_BEFORE_SOLD,
	LCB_STATE_SINGLE_OUT,
	LCB_STATE_BEFOR_SHOW,
	LCB_STATE_OUT,
	LCB__STATE_OVER
}
