package com.gardetro.weoa.http.response;

public class GetUserByUserIdResponse extends HttpDataBaseResponse {
}
