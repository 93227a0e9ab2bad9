/*
 * Links a shake-game winner list to a meeting and a prize by id. The fields are public, so they
 * can be set without the setters.
 */
package cn.telsato.model;

/**
 * 创建到MAC上的晃一晃的中奖名单
 * 
 *
 */
public class ShakeWards extends BaseModel{
	
	//会议id
	public Long meetingId;
	
	//奖项id
	public Long prizeId;

	public Long getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(Long meetingId) {
		this.meetingId = meetingId;
	}

	public Long getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(Long prizeId) {
		this.prizeId = prizeId;
	}
	
	
}
