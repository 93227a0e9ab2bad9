package com.gardetro.weoa.http.response;

public class FindUsersInDepartmentResponse extends HttpDataBaseResponse {
}
