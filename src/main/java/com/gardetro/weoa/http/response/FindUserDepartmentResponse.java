package com.gardetro.weoa.http.response;

public class FindUserDepartmentResponse extends HttpDataBaseResponse {
}
