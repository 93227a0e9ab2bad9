/*
 * Reports storage mount points and sizes: a lazily created shared instance hands out a DevInfo for
 * the data directory and one for primary external storage, and each DevInfo asks StatFs about its
 * path on every size call.
 */
package com.gardetro.weoa.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储设备信息：内部存储(数据分区)和外部存储的挂载点与容量
 */
public class DevMountInfo implements IDev {

	private static DevMountInfo instance;

	public static DevMountInfo getInstance() {
		if (instance == null) {
			instance = new DevMountInfo();
		}
		return instance;
	}

	@Override
	public DevInfo getInternalInfo() {
		return new DevInfo("internal", Environment.getDataDirectory());
	}

	@Override
	public DevInfo getExternalInfo() {
		return new DevInfo("external", Environment.getExternalStorageDirectory());
	}

	public static class DevInfo {
		private String label;
		private String mountPoint;

		public DevInfo(String label, File mountPoint) {
			this.label = label;
			// Only the absolute path string is kept; sizes are not cached, so each getter reflects
			// the current state.
			this.mountPoint = mountPoint.getAbsolutePath();
		}

		public String getLabel() {
			return label;
		}

		public String getMountPoint() {
			return mountPoint;
		}

		/** 总容量(字节)，不可用时为0 */
		public long getTotalSize() {
			try {
				// StatFs throws for a path it cannot read, such as storage that is not mounted;
				// that case reads as 0.
				return new StatFs(mountPoint).getTotalBytes();
			} catch (Exception e) {
				return 0;
			}
		}

		/** 可用容量(字节)，不可用时为0 */
		public long getAvailableSize() {
			try {
				return new StatFs(mountPoint).getAvailableBytes();
			} catch (Exception e) {
				return 0;
			}
		}
	}
}
