package com.gardetro.weoa.http.response;

public class GetUserCreatedCompanyResponse extends HttpDataBaseResponse {
}
