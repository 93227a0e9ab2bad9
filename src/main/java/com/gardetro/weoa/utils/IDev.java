/*
 * Contract providing DevMountInfo.DevInfo through getInternalInfo and getExternalInfo.
 */
package com.gardetro.weoa.utils;

public interface IDev {
	
	DevMountInfo.DevInfo getInternalInfo();
	DevMountInfo.DevInfo getExternalInfo();
}
