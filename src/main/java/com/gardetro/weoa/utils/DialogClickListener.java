/*
 * Single-method callback whose DoConfirm runs the confirmed action.
 */
package com.gardetro.weoa.utils;

public interface DialogClickListener {

	/**
	 * 确认执行操作
	 */
	void DoConfirm();
}
