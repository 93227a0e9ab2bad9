package com.gardetro.weoa.http.response;

/**
 * 增加会议室
 *
 */
public class AddMeetingRoomResponse extends HttpDataBaseResponse {

}
