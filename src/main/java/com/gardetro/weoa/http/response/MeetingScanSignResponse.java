/*
 * Adds nothing to MeetingBaseResponse. CaptureActivity's sign-in callback receives this type.
 */
package com.gardetro.weoa.http.response;

public class MeetingScanSignResponse extends MeetingBaseResponse {
}
