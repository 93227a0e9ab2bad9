/*
 * Holds shared constants: two integer codes and a string key.
 */
package com.squareup.timessquare.impl;

public class DSExpression {

	public static final int REQUEST_getDate = 89267;
	public static final int RESULT_getDate = 91203;

	public static final String key = "dsconfigure";
}
