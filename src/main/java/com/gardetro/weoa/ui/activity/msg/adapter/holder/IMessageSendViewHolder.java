/*
 * Callbacks a message cell implements to show upload or download progress and to react to success
 * or failure.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder;

public interface IMessageSendViewHolder {

	 /**
	     * 在cell上开始上传/下载进度;
	     * 
	     * @param progress
	     *            进度
	     */
	    void onProgress(int progress);

	    /**
	     * 发送/下载成功时将cell上的发送进度ui移除
	     */
	    void onSuccess();

	    /**
	     * 上传/下载失败时调用
	     */
	    void onFailure();
	
}
