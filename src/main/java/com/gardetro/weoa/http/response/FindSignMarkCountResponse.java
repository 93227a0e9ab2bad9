package com.gardetro.weoa.http.response;

/**
 * Adds no fields, so Gson skips any Data key and only Result and Note are read.
 */
public class FindSignMarkCountResponse extends HttpDataBaseResponse {
}
