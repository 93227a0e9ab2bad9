/*
 * Deprecated share message that stores only a share location string and reports TYPE_RETWEET.
 * Comments, alarms and schedules keep the BaseMessageEvent defaults.
 */
package com.gardetro.weoa.domain.event;

/**
 * 分享事件
 * 
 */
@Deprecated
public class RetweetEvent extends BaseMessageEvent {

	/**
	 * 分享地址
	 */
	private String sharePlace;

	/**
	 * @return sharePlace
	 */
	public String getSharePlace() {
		return sharePlace;
	}

	/**
	 * @param sharePlace
	 *            要设置的 sharePlace
	 */
	public void setSharePlace(String sharePlace) {
		this.sharePlace = sharePlace;
	}


	@Override
	public int getType() {
		return BaseEvent.TYPE_RETWEET;
	}

	@Override
	public String getTypeDescription() {
		return "分享消息";
	}

}
