/*
 * Red-packet message holding a packet ID, content and an int type code. It reports TYPE_RED_PACKET
 * and turns commenting off.
 */
package com.gardetro.weoa.domain.event;

/**
 * 红包消息事件
 * 
 */
public class RedPacketEvent extends BaseMessageEvent {

	/**
	 * The ID is boxed, so an unset ID is null; getPacketId maps that to 0.
	 */
	private Long packetId;
	private String packetContent;
	private int packetType;

	@Override
	public int getType() {
		return BaseEvent.TYPE_RED_PACKET;
	}

	@Override
	public String getTypeDescription() {
		return "红包";
	}

	/**
	 * @return packetId
	 */
	public long getPacketId() {
		// Unboxing null would throw, so null becomes 0L, and callers cannot tell an unset ID from
		// a real 0.
		return packetId == null ? 0L : packetId;
	}

	/**
	 * @param packetId
	 *            要设置的 packetId
	 */
	public void setPacketId(long packetId) {
		this.packetId = packetId;
	}

	/**
	 * @return packetContent
	 */
	public String getPacketContent() {
		return packetContent;
	}

	/**
	 * @param packetContent
	 *            要设置的 packetContent
	 */
	public void setPacketContent(String packetContent) {
		this.packetContent = packetContent;
	}

	/**
	 * @return packetType
	 */
	public int getPacketType() {
		return packetType;
	}

	/**
	 * @param packetType
	 *            要设置的 packetType
	 */
	public void setPacketType(int packetType) {
		this.packetType = packetType;
	}

	@Override
	public String toString() {
		// Reads the field directly, so an unset ID shows as null here but as 0 from the getter.
		return "RedPacketEvent [packetId=" + packetId + ", packetContent="
				+ packetContent + "]";
	}

	@Override
	public boolean isCommentable() {
		return false;
	}

}
