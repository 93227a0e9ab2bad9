/*
 * Deprecated message event that carries a reply: an int status and a free-text description. It
 * reports the TYPE_ANSWER code and is Serializable through BaseEvent.
 */
package com.gardetro.weoa.domain.event;

/**
 * 应答事件
 * 
 */
@Deprecated
public class AnswerEvent extends BaseMessageEvent {

	private static final long serialVersionUID = -821377153502859071L;
	/**
	 * These are the values meant for answerStatus. The setter stores any int without checking it
	 * against these three codes.
	 */
	public static final int ANSWER_TYPE_AGREE = 1;
	public static final int ANSWER_TYPE_REJECT = 2;
	public static final int ANSWER_TYPE_COMPLETE=3;

	/**
	 * 回复类型
	 */
	private int answerStatus;

	/**
	 * 回复内容
	 */
	private String answerDescription;

	/**
	 * @return answerStatus
	 */
	public int getAnswerStatus() {
		return answerStatus;
	}

	/**
	 * @param answerStatus
	 *            要设置的 answerStatus
	 */
	public void setAnswerStatus(int answerStatus) {
		this.answerStatus = answerStatus;
	}

	/**
	 * @return answerDescription
	 */
	public String getAnswerDescription() {
		return answerDescription;
	}

	/**
	 * @param answerDescription
	 *            要设置的 answerDescription
	 */
	public void setAnswerDescription(String answerDescription) {
		this.answerDescription = answerDescription;
	}

	@Override
	public int getType() {
		// The code is fixed and ignores answerStatus, so agree, reject and complete replies all
		// share one type.
		return BaseEvent.TYPE_ANSWER;
	}

	@Override
	public String getTypeDescription() {
		return "应答";
	}

}
