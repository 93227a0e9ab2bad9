/*
 * Plain model tying a picture path and a spoken announcement text to a meeting by its id. Every
 * field starts as null.
 */
package cn.telsato.model;

public class InvitationWeddingShow extends BaseModel{

	private Long meetingId;
	/**
	 * 图片路径
	 */
	private String pic;
	/**
	 * 语音播报
	 */
	private String speaking;
	public Long getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(Long meetingId) {
		this.meetingId = meetingId;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSpeaking() {
		return speaking;
	}
	public void setSpeaking(String speaking) {
		this.speaking = speaking;
	}
	
}
