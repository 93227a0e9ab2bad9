/*
 * Deprecated message event asking that a user be added to a group or an organization unit. It
 * records who joins, the target and a request text, and it reports TYPE_ASK_JOIN with commenting
 * switched off.
 */
package com.gardetro.weoa.domain.event;

/**
 * 请求加入事件
 */
@Deprecated
public class AskJoinEvent extends BaseMessageEvent {
    /**
     * These are the codes for joinType, and they decide how targetId is read. The setter accepts
     * any int, so an unknown value leaves targetId with no defined meaning.
     */
    public static final int TYPE_JOIN_GROUP = 1;
    public static final int TYPE_JOIN_DEPARMENT = 2;

	private static final long serialVersionUID = 8294363547109986358L;
	/**
	 * 加入类型，TYPE_JOIN_GROUP或者TYPE_JOIN_DEPARMENT
	 */
	private int joinType;
	/**
	 * 需要加入用户ID
	 */
	private long needJoinUserId;
	/**
	 * 加入目标ID，群组ID或者组织结构ID
	 */
	private long targetId;
	/**
	 * 请求加入内容
	 */
	private String askContent;

	/**
	 * @return joinType
	 */
	public int getJoinType() {
		return joinType;
	}

	/**
	 * @param joinType
	 *            要设置的 joinType
	 */
	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	/**
	 * @return needJoinUserId
	 */
	public long getNeedJoinUserId() {
		return needJoinUserId;
	}

	/**
	 * @param needJoinUserId
	 *            要设置的 needJoinUserId
	 */
	public void setNeedJoinUserId(long needJoinUserId) {
		this.needJoinUserId = needJoinUserId;
	}

	/**
	 * @return targetId
	 */
	public long getTargetId() {
		return targetId;
	}

	/**
	 * @param targetId
	 *            要设置的 targetId
	 */
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	/**
	 * @return askContent
	 */
	public String getAskContent() {
		return askContent;
	}

	/**
	 * @param askContent
	 *            要设置的 askContent
	 */
	public void setAskContent(String askContent) {
		this.askContent = askContent;
	}

	@Override
	public int getType() {
		return BaseEvent.TYPE_ASK_JOIN;
	}

	@Override
	public String getTypeDescription() {
		return "询问加入";
	}

	@Override
	public boolean isCommentable() {
		// Overrides the BaseMessageEvent default of true, so join requests cannot be commented on.
		return false;
	}

}
