package com.gardetro.weoa.http.response;

public class GetUsersCompanyResponse extends HttpDataBaseResponse {
}
