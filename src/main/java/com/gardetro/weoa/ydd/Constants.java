/*
 * Screen size shared statically; YddActivity fills it, otherwise 0.
 */
package com.gardetro.weoa.ydd;

public class Constants {

	public static int screenWidth = 0;
	public static int screenHeight = 0;

}
