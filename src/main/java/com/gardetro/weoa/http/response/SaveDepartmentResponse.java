package com.gardetro.weoa.http.response;

public class SaveDepartmentResponse extends HttpDataBaseResponse {
}
