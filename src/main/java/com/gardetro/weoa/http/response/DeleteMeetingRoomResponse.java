package com.gardetro.weoa.http.response;

/**
 * Adds no fields, so only the shared Result and Note of the base response are read.
 */
public class DeleteMeetingRoomResponse extends HttpDataBaseResponse {
}
