package com.gardetro.weoa.ui.activity.msg.adapter.item;

import android.text.TextUtils;

/**
 * One row of an approval timeline. Rows sort by their time, earliest first; rows without a time
 * (still waiting) go last.
 */
public class ApprovalItem implements Comparable<ApprovalItem> {

	private int statusIcon;
	private Long userId;
	private String time;
	private String statusString;
	private int statusColor;

	public ApprovalItem(int statusIcon, Long userId, String time, String statusString, int statusColor) {
		this.statusIcon = statusIcon;
		this.userId = userId;
		this.time = time;
		this.statusString = statusString;
		this.statusColor = statusColor;
	}

	public int getStatusIcon() {
		return statusIcon;
	}

	public Long getUserId() {
		return userId;
	}

	public String getTime() {
		return time;
	}

	public String getStatusString() {
		return statusString;
	}

	public int getStatusColor() {
		return statusColor;
	}

	@Override
	public int compareTo(ApprovalItem another) {
		if (TextUtils.isEmpty(time)) {
			return TextUtils.isEmpty(another.time) ? 0 : 1;
		}
		if (TextUtils.isEmpty(another.time)) {
			return -1;
		}
		return time.compareTo(another.time);
	}
}
