package com.gardetro.weoa.http.response;

public class FindCompanyResponse extends HttpDataBaseResponse {
}
