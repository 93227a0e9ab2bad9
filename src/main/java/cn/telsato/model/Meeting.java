/*
 * Serializable meeting booked in a room. It holds its own id, the room's id and the booking user's
 * id as longs, plus a name and start and end times kept as strings. Nothing here parses the times
 * or checks that the end comes after the start.
 */
package cn.telsato.model;

/**
 * 会议室预约生成的会议
 */
public class Meeting extends BaseModel {
    /**
     * Kept at 1 so serialized forms stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Refers to a MeetingRoom id; nothing here checks that the room exists.
     */
    private long roomId;
    private long userId;
    private String meetingName;
    private String startTime;
    private String endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
