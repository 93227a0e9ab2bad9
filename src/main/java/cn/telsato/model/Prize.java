/*
 * Describes one lottery prize within a meeting: its name, item, stock, draws per round, order,
 * state, chances and repeat-win rule.
 */
package cn.telsato.model;

import javax.persistence.Transient;

public class Prize extends BaseModel {
	private static final long serialVersionUID = 5533488321889510924L;
	private Long meetingId; // 所在会议id
	private String prizeName; // 奖项名称
	private String prizeDetail; // 奖品名称(具体奖品)
	private Integer prizeNum; // 奖品数量
	private Integer numPerTime; // 每次抽取数
	private Integer pindex; // 会议中的序号
	/**
	 * Codes 1 to 3 are documented only in comments, and nothing here enforces them, so any other
	 * value is stored as given.
	 */
	private Integer state; // 状态 1、未开始；2、进行中；3、已结束
	private Integer chance; // 中奖机会
	/**
	 * Uses 0 or 1 as an Integer rather than a boolean, so null is a third possible state.
	 */
	private Integer repeat; // 可否重复中奖 0、不可， 1、可以
	@Transient
	private Integer lotterySum;// 中奖数
	@Transient
	private Integer lotteryUserSum;// 中奖人次
	private Integer type; // 预设标准数奖1，

	public Long getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(Long meetingId) {
		this.meetingId = meetingId;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getPrizeDetail() {
		return prizeDetail;
	}

	public void setPrizeDetail(String prizeDetail) {
		this.prizeDetail = prizeDetail;
	}

	public Integer getPrizeNum() {
		return prizeNum;
	}

	public void setPrizeNum(Integer prizeNum) {
		this.prizeNum = prizeNum;
	}

	public Integer getNumPerTime() {
		return numPerTime;
	}

	public void setNumPerTime(Integer numPerTime) {
		this.numPerTime = numPerTime;
	}

	public Integer getPindex() {
		return pindex;
	}

	public void setPindex(Integer pindex) {
		this.pindex = pindex;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getChance() {
		return chance;
	}

	public void setChance(Integer chance) {
		this.chance = chance;
	}

	public Integer getRepeat() {
		return repeat;
	}

	public void setRepeat(Integer repeat) {
		this.repeat = repeat;
	}

	public Integer getLotterySum() {
		return lotterySum;
	}

	public void setLotterySum(Integer lotterySum) {
		this.lotterySum = lotterySum;
	}

	public Integer getLotteryUserSum() {
		return lotteryUserSum;
	}

	public void setLotteryUserSum(Integer lotteryUserSum) {
		this.lotteryUserSum = lotteryUserSum;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
