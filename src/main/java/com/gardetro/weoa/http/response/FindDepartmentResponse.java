package com.gardetro.weoa.http.response;

public class FindDepartmentResponse extends HttpDataBaseResponse {
}
