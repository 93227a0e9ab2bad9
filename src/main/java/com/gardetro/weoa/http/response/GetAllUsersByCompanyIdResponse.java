package com.gardetro.weoa.http.response;

public class GetAllUsersByCompanyIdResponse extends HttpDataBaseResponse {
}
