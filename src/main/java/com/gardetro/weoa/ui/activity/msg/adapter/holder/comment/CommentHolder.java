/*
 * Callbacks that a comment row receives for the progress, success and failure of its message's
 * transfer.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder.comment;

public abstract class CommentHolder {
	/**
	 * 更新进度条时
	 * 
	 * @param progress
	 */
	public abstract void onProgress(int progress);

	/**
	 * 成功
	 */
	public abstract void onSuccess();

	/**
	 * 失败
	 */
	public abstract void onFailure();
}
